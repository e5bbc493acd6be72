/*
 * Holds one blood-oxygen reading as a mutable bean with four values: a long timeMills, an int
 * bloodOxy, and date and hour strings. Every setter stores its argument as given, so the range
 * noted on bloodOxy is not enforced.
 */
package com.example.blesdk.bean.sync;

public class BloodOxyItemBean {
    private long timeMills;
    private int bloodOxy;//0-100

    public int getBloodOxy() {
        return bloodOxy;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public void setBloodOxy(int bloodOxy) {
        this.bloodOxy = bloodOxy;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    @Override
    public String toString() {
        // The log text shows timeMills and bloodOxy only; date and hour are left out.
        return "BloodOxyItemBean{" +
                "timeMills=" + timeMills +
                ", bloodOxy=" + bloodOxy +
                '}';
    }

    private String date;

    private String hour;
}
