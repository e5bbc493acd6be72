package com.example.blesdk.bean.sync;

/**
 * Heart rate part of a health sync, data type 1 in HealthDataSyncBean (HRV, type 13, uses it too).
 */
public class HrPartData {
    private long time;//seconds
    private int hr;

    public long getTime() {
        return time;
    }

    public int getHr() {
        return hr;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    @Override
    public String toString() {
        return "HrPartData{" +
                "time=" + time +
                ", hr=" + hr +
                '}';
    }
}
