/*
 * Stores one hrv sample with the same layout as HeartRateItemBean: a long timeMills, an int hrv in
 * place of hr, and date and hour strings, all set unchecked.
 */
package com.example.blesdk.bean.sync;

public class HrvItemBean {
    private long timeMills;
    private int hrv;

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public int getHrv() {
        return hrv;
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

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    @Override
    public String toString() {
        // Logs timeMills and hrv; date and hour are left out.
        return "HeartRateItemBean{" +
                "timeMills=" + timeMills +
                ", hrv=" + hrv +
                '}';
    }

    private String date;

    private String hour;
}
