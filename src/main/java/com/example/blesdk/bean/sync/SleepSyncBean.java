/*
 * Describes one sleep session: its end time, the asleep and awake times, total sleep, and a list
 * of SleepItemBean entries. Each field is set on its own, and nothing checks totalSleepTime
 * against the other times or itemCount against items.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

/**
 * One synced sleep session.
 */
public class SleepSyncBean {
    private long time;//seconds, session end
    private long asleepTime;//seconds
    private long awakeTime;//seconds
    /**
     * Minutes, while asleepTime and awakeTime are in seconds, so any caller deriving one from the
     * other must divide by 60. For example, asleepTime 1,000 and awakeTime 28,000 are 27,000
     * seconds apart, which is 450 minutes.
     */
    private long totalSleepTime;//minutes
    private int itemCount;
    /**
     * Null until setItems is called. It holds the caller's list reference as given.
     */
    private List<SleepItemBean> items;

    public long getTime() {
        return time;
    }

    public long getAsleepTime() {
        return asleepTime;
    }

    public long getAwakeTime() {
        return awakeTime;
    }

    public long getTotalSleepTime() {
        return totalSleepTime;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<SleepItemBean> getItems() {
        return items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAsleepTime(long asleepTime) {
        this.asleepTime = asleepTime;
    }

    public void setAwakeTime(long awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setTotalSleepTime(long totalSleepTime) {
        this.totalSleepTime = totalSleepTime;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(List<SleepItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "SleepSyncBean{" +
                "time=" + time +
                ", asleepTime=" + asleepTime +
                ", awakeTime=" + awakeTime +
                ", totalSleepTime=" + totalSleepTime +
                ", itemCount=" + itemCount +
                ", items=" + items +
                '}';
    }
}
