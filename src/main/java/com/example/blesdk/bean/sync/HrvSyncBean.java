/*
 * Groups one day's HRV items under that day's start time, as a plain mutable bean. No method ties
 * itemCount to the size of items or compares them.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One day of synced HRV readings.
 */
public class HrvSyncBean {
    private long time;//day start, seconds
    private int itemCount;
    /**
     * Starts as null and is printed as null until set. The setter stores the caller's list
     * reference, so itemCount has to be set to match it by hand.
     */
    private List<HrvItemBean> items;

    public long getTime() {
        return time;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<HrvItemBean> getItems() {
        return items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<HrvItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "HrvSyncBean{" +
                "time=" + time +
                ", itemCount=" + itemCount +
                ", items=" + items +
                '}';
    }
}
