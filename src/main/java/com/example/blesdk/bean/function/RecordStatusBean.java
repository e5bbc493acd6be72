/*
 * Reports the ring's recorder state: a status code and a recording flag, when the current
 * recording began and how long it has run, and the total and free storage.
 */
package com.example.blesdk.bean.function;

/**
 * 录音状态。
 */
public class RecordStatusBean {
    private int status;//1 = recording
    /**
     * Set apart from status, and nothing here ties true to status 1. Whoever sets the two must
     * keep them in step.
     */
    private boolean recording;
    private long startTime;//seconds, 0 when not recording
    private long duration;
    /**
     * The storage unit is not stated here. Used space is totalCapacity minus remainingCapacity;
     * for example, 512 minus 128 gives 384.
     */
    private long totalCapacity;
    private long remainingCapacity;

    public int getStatus() {
        return status;
    }

    public boolean isRecording() {
        return recording;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getTotalCapacity() {
        return totalCapacity;
    }

    public long getRemainingCapacity() {
        return remainingCapacity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTotalCapacity(long totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public void setRemainingCapacity(long remainingCapacity) {
        this.remainingCapacity = remainingCapacity;
    }

    @Override
    public String toString() {
        return "RecordStatusBean{" +
                "status=" + status +
                ", recording=" + recording +
                ", startTime=" + startTime +
                ", duration=" + duration +
                ", totalCapacity=" + totalCapacity +
                ", remainingCapacity=" + remainingCapacity +
                '}';
    }
}
