/*
 * Groups one day's pressure items under that day's start time, as a mutable bean. itemCount is
 * kept apart from items, and no method relates them.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One day of synced pressure readings.
 */
public class PressureSyncBean {
    private long time;//day start, seconds
    private int itemCount;
    /**
     * Null until set. The setter keeps the caller's list reference, so itemCount matches the list
     * size only if the filler sets both consistently.
     */
    private List<PressureItemBean> items;

    public long getTime() {
        return time;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<PressureItemBean> getItems() {
        return items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<PressureItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "PressureSyncBean{" +
                "time=" + time +
                ", itemCount=" + itemCount +
                ", items=" + items +
                '}';
    }
}
