/*
 * Holds the ring's clock as six separate ints with no validation, so impossible values such as
 * month 13 or hour 25 are stored as given.
 */
package com.example.blesdk.bean.function;

/**
 * 设备时间。
 */
public class DateBean {
    /**
     * Example: 2024 is stored as 24, and adding 2000 gives the full year back.
     */
    private int year;//years since 2000
    private int month;//1-12
    /**
     * Day of the month. Nothing checks that it fits the month, so February 30 is accepted.
     */
    private int day;
    /**
     * Hour, minute and second have no range check either.
     */
    private int hour;
    private int min;
    private int second;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public int getSecond() {
        return second;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return "DateBean{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", min=" + min +
                ", second=" + second +
                '}';
    }
}
