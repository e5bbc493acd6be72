/*
 * Pairs an int timeMin with an int stepFrequency for one point; both are plain unchecked fields.
 */
package com.example.blesdk.bean.sync;

public class StepFrequencyItemBean {
    /**
     * timeMin is an int, unlike the long timeMills fields in the other item beans.
     */
    private int timeMin;
    private int stepFrequency;

    public int getStepFrequency() {
        return stepFrequency;
    }

    public int getTimeMin() {
        return timeMin;
    }

    public void setStepFrequency(int stepFrequency) {
        this.stepFrequency = stepFrequency;
    }

    public void setTimeMin(int timeMin) {
        this.timeMin = timeMin;
    }

    @Override
    public String toString() {
        return "StepFrequencyItemBean{" +
                "timeMin=" + timeMin +
                ", stepFrequency=" + stepFrequency +
                '}';
    }
}
