/*
 * Groups one day's blood oxygen items under the day start time, as a mutable bean filled through
 * setters. itemCount is stored apart from items, and no method compares the two.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One day of synced blood oxygen readings.
 */
public class BloodOxySyncBean {
    private long time;//day start, seconds
    private int itemCount;
    /**
     * Null until setItems is called, and toString then prints null. The list reference is stored
     * as given, so a caller that builds the bean must keep itemCount in step with its size.
     */
    private List<BloodOxyItemBean> items;

    public long getTime() {
        return time;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<BloodOxyItemBean> getItems() {
        return items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<BloodOxyItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "BloodOxySyncBean{" +
                "time=" + time +
                ", itemCount=" + itemCount +
                ", items=" + items +
                '}';
    }
}
