/*
 * Groups one day's heart rate items under the day start time, filled through setters. itemCount is
 * not derived from the item list, and no method checks the two against each other.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One day of synced heart rate readings.
 */
public class HeartRateSyncBean {
    private long time;//day start, seconds
    private int itemCount;
    /**
     * Null until setItems is called. The setter keeps the caller's list reference, so the list and
     * itemCount agree only if the filler makes them agree.
     */
    private List<HeartRateItemBean> items;

    public long getTime() {
        return time;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<HeartRateItemBean> getItems() {
        return items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<HeartRateItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "HeartRateSyncBean{" +
                "time=" + time +
                ", itemCount=" + itemCount +
                ", items=" + items +
                '}';
    }
}
