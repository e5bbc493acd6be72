/*
 * Pairs one pressure value with its timestamp, as two mutable fields that start at 0 and are
 * printed by toString.
 */
package com.example.blesdk.bean.sync;

/**
 * Pressure part of a health sync, data type 8 in HealthDataSyncBean.
 */
public class PressurePartData {
    private long time;//seconds
    /**
     * No range is enforced, so any int passes through unchanged.
     */
    private int pressure;

    public long getTime() {
        return time;
    }

    public int getPressure() {
        return pressure;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    @Override
    public String toString() {
        return "PressurePartData{" +
                "time=" + time +
                ", pressure=" + pressure +
                '}';
    }
}
