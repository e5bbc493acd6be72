/*
 * Holds a vibration strength level and a repeat count as plain ints. They are stored with no
 * bounds and returned unchanged.
 */
package com.example.blesdk.bean.function;

/**
 * 振动强度与次数。
 */
public class BrightVibrationBean {
    private int level;
    /**
     * A count of zero or below is not rejected here.
     */
    private int count;

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "BrightVibrationBean{" +
                "level=" + level +
                ", count=" + count +
                '}';
    }
}
