/*
 * Stores one body-temperature sample in a mutable bean: a long timeMills, an int temp, and date
 * and hour strings, with setters that keep whatever they are given.
 */
package com.example.blesdk.bean.sync;

public class BodyTempItemBean {
    private long timeMills;
    private int temp;

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public int getTemp() {
        return temp;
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

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    @Override
    public String toString() {
        // toString prints timeMills and temp; date and hour are left out of the text.
        return "BodyTempItemBean{" +
                "timeMills=" + timeMills +
                ", temp=" + temp +
                '}';
    }

    private String date;

    private String hour;
}
