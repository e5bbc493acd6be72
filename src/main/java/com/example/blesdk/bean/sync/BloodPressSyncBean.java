/*
 * Groups one day's blood pressure items under that day's start time, as a mutable bean with
 * setters. Nothing derives itemCount from items or checks them against each other.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One day of synced blood pressure readings.
 */
public class BloodPressSyncBean {
    private long time;//day start, seconds
    private int itemCount;
    /**
     * Stays null until set, and toString prints it as null. The setter keeps the caller's list
     * reference, so later changes to that list show through here.
     */
    private List<BloodPressItemBean> items;

    public long getTime() {
        return time;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<BloodPressItemBean> getItems() {
        return items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<BloodPressItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "BloodPressSyncBean{" +
                "time=" + time +
                ", itemCount=" + itemCount +
                ", items=" + items +
                '}';
    }
}
