/*
 * Describes one day of step data: a timestamp with matching date and hour strings, the sampling
 * interval, three daily totals, and the item list with its count. Every field is set independently
 * and none is derived from another. So the totals need not equal sums over items, and date and
 * hour need not match time, unless the code that fills the bean makes them so.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One day of synced steps.
 */
public class StepSyncBean {
    private long time;//seconds
    /**
     * Not computed from time. A caller that changes time must update date and hour too, or the
     * three will describe different moments.
     */
    private String date;//yyyy-MM-dd
    private String hour;//HH
    /**
     * Gives the spacing between items. At 30 minutes, a full day would hold 1,440 / 30 = 48 items,
     * but nothing here checks itemCount or items against that figure.
     */
    private int activityDataInterval;//minutes per item
    /**
     * The three totals are plain ints set by the caller. No method adds them up from items.
     */
    private int totalSteps;
    private int totalCalorie;
    private int totalDistance;
    /**
     * Separate from items.size(). Replacing the list through setItems leaves this number
     * unchanged.
     */
    private int itemCount;
    private List<StepItemBean> items;

    public long getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public int getActivityDataInterval() {
        return activityDataInterval;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getTotalCalorie() {
        return totalCalorie;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<StepItemBean> getItems() {
        return items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setActivityDataInterval(int activityDataInterval) {
        this.activityDataInterval = activityDataInterval;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setTotalCalorie(int totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<StepItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "StepSyncBean{" +
                "time=" + time +
                ", date=" + date +
                ", hour=" + hour +
                ", activityDataInterval=" + activityDataInterval +
                ", totalSteps=" + totalSteps +
                ", totalCalorie=" + totalCalorie +
                ", totalDistance=" + totalDistance +
                ", itemCount=" + itemCount +
                ", items=" + items +
                '}';
    }
}
