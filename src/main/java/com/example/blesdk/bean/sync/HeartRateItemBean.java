/*
 * Holds one heart-rate sample: a long timeMills, an int hr, and date and hour strings, all stored
 * as given by their setters.
 */
package com.example.blesdk.bean.sync;

public class HeartRateItemBean {

    private long timeMills;
    private int hr;



    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    private String date;

    private String hour;

    public long getTimeMills() {
        return timeMills;
    }

    public int getHr() {
        return hr;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    @Override
    public String toString() {
        // Prints timeMills and hr only; date and hour are not in the log text.
        return "HeartRateItemBean{" +
                "timeMills=" + timeMills +
                ", hr=" + hr +
                '}';
    }
}
