/*
 * Carries one live workout snapshot as five int values: time, steps, distance, calories and heart
 * rate. Each value is set and read independently, and toString prints them for logging.
 */
package com.example.blesdk.bean.sync;

/**
 * 运动实时数据。
 */
public class SportDataPushBean {
    /**
     * Accessor names append the field name verbatim after get or set, which gives gettActivityTime
     * and settActivityTime. Renaming a field without its accessors, or the reverse, breaks callers
     * that use these names.
     */
    private int tActivityTime;
    private int tActivitySteps;
    private int tActivityDistance;
    private int tActivityCalorie;
    /**
     * Only this value has a unit noted. The other four are stored as given, with no unit
     * conversion or range check, and all start at 0.
     */
    private int tActivityHr;//bpm

    public int gettActivityTime() {
        return tActivityTime;
    }

    public int gettActivitySteps() {
        return tActivitySteps;
    }

    public int gettActivityDistance() {
        return tActivityDistance;
    }

    public int gettActivityCalorie() {
        return tActivityCalorie;
    }

    public int gettActivityHr() {
        return tActivityHr;
    }

    public void settActivityTime(int tActivityTime) {
        this.tActivityTime = tActivityTime;
    }

    public void settActivitySteps(int tActivitySteps) {
        this.tActivitySteps = tActivitySteps;
    }

    public void settActivityDistance(int tActivityDistance) {
        this.tActivityDistance = tActivityDistance;
    }

    public void settActivityCalorie(int tActivityCalorie) {
        this.tActivityCalorie = tActivityCalorie;
    }

    public void settActivityHr(int tActivityHr) {
        this.tActivityHr = tActivityHr;
    }

    @Override
    public String toString() {
        return "SportDataPushBean{" +
                "tActivityTime=" + tActivityTime +
                ", tActivitySteps=" + tActivitySteps +
                ", tActivityDistance=" + tActivityDistance +
                ", tActivityCalorie=" + tActivityCalorie +
                ", tActivityHr=" + tActivityHr +
                '}';
    }
}
