/*
 * Holds one step record keyed by a long timestamp and an index, with steps, calorie and distance
 * as separate ints, all stored as given.
 */
package com.example.blesdk.bean.sync;

public class StepItemBean {
    /**
     * Multiply by 1000 before comparing with millisecond times such as JLStepSyncBean.time; for
     * example, 3600 here is 3600000 ms.
     */
    private long timestamp; //秒
    /**
     * index is kept as given; no code here checks it against steps or the timestamp.
     */
    private int index;  //采样个数
    private int steps;
    private int calorie;
    private int distance;



    public int getCalorie() {
        return calorie;
    }

    public int getDistance() {
        return distance;
    }

    public int getIndex() {
        return index;
    }

    public int getSteps() {
        return steps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "StepItemBean{" +
                "timestamp=" + timestamp +
                ", index=" + index +
                ", steps=" + steps +
                ", calorie=" + calorie +
                ", distance=" + distance +
                '}';
    }
}
