/*
 * Describes one recording stored on the ring by id, size, length and time. All four are longs, so
 * they hold values beyond the int range.
 */
package com.example.blesdk.bean.function;

/**
 * 录音文件。
 */
public class RecordFileItemBean {
    private long fileId;
    private long fileSize;//bytes
    /**
     * The length of the recording. Unlike the timestamp, its unit is not stated here.
     */
    private long duration;
    private long timestamp;//seconds, 0 when unknown

    public long getFileId() {
        return fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Check for 0 before turning this into a date, or the result will be the 1970 epoch start.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "RecordFileItemBean{" +
                "fileId=" + fileId +
                ", fileSize=" + fileSize +
                ", duration=" + duration +
                ", timestamp=" + timestamp +
                '}';
    }
}
