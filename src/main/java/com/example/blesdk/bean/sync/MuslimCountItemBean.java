/*
 * Holds one counter reading with a numeric timestamp plus date and hour strings, each set on its
 * own. No method derives date or hour from timeMills, so whoever fills the bean must take all
 * three from the same instant.
 */
package com.example.blesdk.bean.sync;

/**
 * One counter reading.
 */
public class MuslimCountItemBean {
    private long timeMills;//seconds, despite the name
    private String date;//yyyy-MM-dd
    private String hour;//HH
    /**
     * An int, starting at 0. Any value, including a negative one, is stored as given.
     */
    private int count;

    public long getTimeMills() {
        return timeMills;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public int getCount() {
        return count;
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

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "MuslimCountItemBean{" +
                "timeMills=" + timeMills +
                ", date=" + date +
                ", hour=" + hour +
                ", count=" + count +
                '}';
    }
}
