package com.example.blesdk.bean.sync;

/**
 * Temperature part of a health sync, data type 11 in HealthDataSyncBean (blood sugar, type 9, uses it too).
 */
public class TempPartData {
    private long time;//seconds
    private int temp;//tenths

    public long getTime() {
        return time;
    }

    public int getTemp() {
        return temp;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    @Override
    public String toString() {
        return "TempPartData{" +
                "time=" + time +
                ", temp=" + temp +
                '}';
    }
}
