/*
 * Collects one day's counter items under the day start time, with an item count and a day total,
 * all filled through setters. None of these fields is computed from another inside the class.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One day of synced counter readings, one item per hour.
 */
public class MuslimCountSyncBean {
    private long time;//day start, seconds
    private int itemCount;
    private List<MuslimCountItemBean> items;
    /**
     * Set only through setTotalCount. setItems leaves it unchanged, so a caller that replaces
     * items must also update this total, or the two will disagree.
     */
    private int totalCount;//count of the day's last item

    public long getTime() {
        return time;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<MuslimCountItemBean> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<MuslimCountItemBean> items) {
        this.items = items;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "MuslimCountSyncBean{" +
                "time=" + time +
                ", itemCount=" + itemCount +
                ", items=" + items +
                ", totalCount=" + totalCount +
                '}';
    }
}
