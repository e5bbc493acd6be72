/*
 * Records one breathing item as a long timeMills plus an int timeLen, with plain getters and
 * setters and no date or hour strings.
 */
package com.example.blesdk.bean.sync;

public class BreatheItemBean {
    private long timeMills;
    private int timeLen;


    public int getTimeLen() {
        return timeLen;
    }

    public long getTimeMills() {
        return timeMills;
    }

    /**
     * timeLen is stored unchecked, so zero or negative values pass through as given.
     */
    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    @Override
    public String toString() {
        return "BreatheItemBean{" +
                "timeMIlls=" + timeMills +
                ", timeLen=" + timeLen +
                '}';
    }
}
