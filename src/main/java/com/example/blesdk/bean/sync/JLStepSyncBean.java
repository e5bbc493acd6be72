/*
 * Carries one step record with a time, steps, calorie and distance, plus date and hour strings;
 * HealthDataSyncBean holds a list of these.
 */
package com.example.blesdk.bean.sync;

public class JLStepSyncBean {
    /**
     * Unlike JLSleepSyncBean.time, which is in seconds and needs multiplying by 1000, this value
     * needs no scaling before use as milliseconds.
     */
    private long time;//毫秒
    private int steps;
    private int calorie;
    private int distance;

    private String date;

    private String hour;

    public int getCalorie() {
        return calorie;
    }

    public String getDate() {
        return date;
    }

    public int getDistance() {
        return distance;
    }

    public String getHour() {
        return hour;
    }

    public int getSteps() {
        return steps;
    }

    public long getTime() {
        return time;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // The log text labels the values as totalSteps, totalCalorie and totalDistance, and it
        // leaves out date and hour.
        return "StepSyncBean{" +
                "time=" + time +
                ", totalSteps=" + steps +
                ", totalCalorie=" + calorie +
                ", totalDistance=" + distance +
                '}';
    }
}
