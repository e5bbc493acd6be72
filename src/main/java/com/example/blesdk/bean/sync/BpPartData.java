/*
 * Holds one sp and dp pair with a long time value. Unlike BloodPressItemBean it has no date or
 * hour strings, and HealthDataSyncBean keeps a list of these in bpPartData.
 */
package com.example.blesdk.bean.sync;

public class BpPartData {

    private long time;

    private int sp;
    private int dp;
    public int getDp() {
        return this.dp;
    }

    public int getSp() {
        return this.sp;
    }

    public long getTime() {
        return this.time;
    }

    public void setDp(int dp) {
        this.dp = dp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BpPartData{" +
                "time=" + time +
                ", sp=" + sp +
                ", dp=" + dp +
                '}';
    }
}
