/*
 * Holds two flash counts, one for reaching the counting goal and one for the alarm, as plain ints
 * with no range check.
 */
package com.example.blesdk.bean.function;

/**
 * 计数器闪烁次数。
 */
public class MuslimFlashCountBean {
    private int goalFlashCount;
    private int alarmFlashCount;

    public int getGoalFlashCount() {
        return goalFlashCount;
    }

    public int getAlarmFlashCount() {
        return alarmFlashCount;
    }

    /**
     * Independent of alarmFlashCount: setting one leaves the other unchanged.
     */
    public void setGoalFlashCount(int goalFlashCount) {
        this.goalFlashCount = goalFlashCount;
    }

    public void setAlarmFlashCount(int alarmFlashCount) {
        this.alarmFlashCount = alarmFlashCount;
    }

    @Override
    public String toString() {
        return "MuslimFlashCountBean{" +
                "goalFlashCount=" + goalFlashCount +
                ", alarmFlashCount=" + alarmFlashCount +
                '}';
    }
}
