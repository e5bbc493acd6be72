/*
 * Groups one day's blood sugar items under that day's start time, as a setter-filled bean.
 * itemCount and items are separate fields that no method compares.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One day of synced blood sugar readings.
 */
public class BloodSugarSyncBean {
    private long time;//day start, seconds
    private int itemCount;
    /**
     * Null until setItems runs. The stored reference is the caller's list, and its size may differ
     * from itemCount unless the filler keeps them equal.
     */
    private List<BloodSugarItemBean> items;

    public long getTime() {
        return time;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<BloodSugarItemBean> getItems() {
        return items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<BloodSugarItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "BloodSugarSyncBean{" +
                "time=" + time +
                ", itemCount=" + itemCount +
                ", items=" + items +
                '}';
    }
}
