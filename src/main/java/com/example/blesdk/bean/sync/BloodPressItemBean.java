/*
 * Carries one blood-pressure reading as a mutable bean with five values: a long timeMills, the
 * ints sp and dp, and date and hour strings. The getters and setters store and return these values
 * with no checks.
 */
package com.example.blesdk.bean.sync;

public class BloodPressItemBean {
    private long timeMills;
    /**
     * sp and dp are independent fields with no rule tying them, so setting one never changes the
     * other.
     */
    private int sp;
    private int dp;

    public String getDate() {
        return date;
    }

    public int getDp() {
        return dp;
    }

    public String getHour() {
        return hour;
    }

    public int getSp() {
        return sp;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDp(int dp) {
        this.dp = dp;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    @Override
    public String toString() {
        // The log text shows timeMills, sp and dp only; date and hour are not included.
        return "BloodPressItemBean{" +
                "timeMills=" + timeMills +
                ", sp=" + sp +
                ", dp=" + dp +
                '}';
    }

    private String date;

    private String hour;
}
