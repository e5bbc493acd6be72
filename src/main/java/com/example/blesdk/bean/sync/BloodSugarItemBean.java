/*
 * Holds one blood sugar reading in three time forms, a numeric timestamp plus date and hour
 * strings, each set independently. Nothing derives date or hour from timeMills, so the code that
 * fills the bean must set all three from the same instant.
 */
package com.example.blesdk.bean.sync;

/**
 * One blood sugar reading.
 */
public class BloodSugarItemBean {
    private long timeMills;//seconds, despite the name
    private String date;//yyyy-MM-dd
    private String hour;//HH
    /**
     * Stored as a float, so a reading such as 5.6 keeps its decimal. toString prints it with
     * Java's float formatting, for example 5.6.
     */
    private float sugar;//mmol/L

    public long getTimeMills() {
        return timeMills;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public float getSugar() {
        return sugar;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setSugar(float sugar) {
        this.sugar = sugar;
    }

    @Override
    public String toString() {
        return "BloodSugarItemBean{" +
                "timeMills=" + timeMills +
                ", date=" + date +
                ", hour=" + hour +
                ", sugar=" + sugar +
                '}';
    }
}
