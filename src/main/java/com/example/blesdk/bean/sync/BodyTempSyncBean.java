/*
 * Groups one day's body temperature items under the day start time, as a mutable bean. itemCount
 * is a separate number, never computed from items or checked against it.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One day of synced body temperature readings.
 */
public class BodyTempSyncBean {
    private long time;//day start, seconds
    private int itemCount;
    /**
     * Left null until set, and printed as null by toString. The stored list is whatever reference
     * the caller passed in, so changes to it stay visible here.
     */
    private List<BodyTempItemBean> items;

    public long getTime() {
        return time;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<BodyTempItemBean> getItems() {
        return items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<BodyTempItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "BodyTempSyncBean{" +
                "time=" + time +
                ", itemCount=" + itemCount +
                ", items=" + items +
                '}';
    }
}
