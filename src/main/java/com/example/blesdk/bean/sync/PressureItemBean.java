/*
 * Keeps one pressure reading: a long timeMills, an int pressure value, and date and hour strings,
 * each set without checks.
 */
package com.example.blesdk.bean.sync;

public class PressureItemBean {
    private long timeMills;
    /**
     * pressure has no bound in this code; setPressure keeps any int.
     */
    private int pressure;


    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public int getPressure() {
        return pressure;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    @Override
    public String toString() {
        // Prints timeMills and the pressure value only; date and hour are left out.
        return "HeartRateItemBean{" +
                "timeMills=" + timeMills +
                ", hr=" + pressure +
                '}';
    }

    private String date;

    private String hour;
}
