/*
 * Holds one step segment for the stepPartData list in HealthDataSyncBean: an index together with
 * steps, cal and distance, and no timestamp of its own.
 */
package com.example.blesdk.bean.sync;

public class StepPartData {
    /**
     * index is the only positional field, since there is no timestamp; setIndex accepts any int,
     * duplicates included.
     */
    private int index;

    private int steps;
    private int cal;
    private int distance;



    public int getCal() {
        return cal;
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

    public void setCal(int cal) {
        this.cal = cal;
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


    @Override
    public String toString() {
        return "StepPartData{" +
                "index=" + index +
                ", steps=" + steps +
                ", cal=" + cal +
                ", distance=" + distance +
                '}';
    }
}
