package com.example.blesdk.bean.sync;

/**
 * Blood oxygen part of a health sync, data type 3 in HealthDataSyncBean.
 */
public class BoPartData {
    private long time;//seconds
    private int bo;//0-100

    public long getTime() {
        return time;
    }

    public int getBo() {
        return bo;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBo(int bo) {
        this.bo = bo;
    }

    @Override
    public String toString() {
        return "BoPartData{" +
                "time=" + time +
                ", bo=" + bo +
                '}';
    }
}
