/*
 * Pairs a long timeMills with an int hr. Unlike HeartRateItemBean it carries no date or hour
 * strings, and both fields are set unchecked.
 */
package com.example.blesdk.bean.sync;

public class SportHrItemBean {
    private long timeMills;
    private int hr;


    public int getHr() {
        return hr;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    @Override
    public String toString() {
        return "SportHrItemBean{" +
                "timeMills=" + timeMills +
                ", hr=" + hr +
                '}';
    }
}
