/*
 * Tracks one recording being pulled from the ring: the file's identity and metadata, the bytes
 * received so far, and a progress value from 0 to 1. At the end it also holds the completion time,
 * the file bytes and the saved path. Each field is set on its own, so the bean does not keep
 * received, progress and fileSize consistent with each other; the code that sets them must.
 * fileType, format and completedAt have setters, but only toString shows them.
 */
package com.example.blesdk.bean.function;

/**
 * 录音文件传输进度；fileData is set once the file is complete.
 */
public class RecordFileTransferBean {
    private int fileType;
    private long duration;
    private long timestamp;//seconds, 0 when unknown
    private long fileId;
    private int format;
    private long fileSize;//bytes
    private int received;//bytes
    /**
     * Set by the caller, not worked out from received and fileSize here. For example, 3000 of
     * 12000 bytes gives 0.25.
     */
    private float progress;//0-1
    /**
     * fileData stays null until this turns true; the saved path is filled in separately through
     * setFilePath.
     */
    private boolean complete;
    private long completedAt;//seconds
    private byte[] fileData;
    private String filePath;//where the file was saved

    public long getDuration() {
        return duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getFileId() {
        return fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getReceived() {
        return received;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Returns the array itself, not a copy, so a caller that changes it changes the bean's data.
     */
    public byte[] getFileData() {
        return fileData;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setReceived(int received) {
        this.received = received;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setCompletedAt(long completedAt) {
        this.completedAt = completedAt;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        // Prints fileData as its length, such as "4096 bytes", or as null, so logging a finished
        // transfer does not write out the whole file.
        return "RecordFileTransferBean{" +
                "fileType=" + fileType +
                ", duration=" + duration +
                ", timestamp=" + timestamp +
                ", fileId=" + fileId +
                ", format=" + format +
                ", fileSize=" + fileSize +
                ", received=" + received +
                ", progress=" + progress +
                ", complete=" + complete +
                ", completedAt=" + completedAt +
                ", fileData=" + (fileData == null ? null : fileData.length + " bytes") +
                ", filePath=" + filePath +
                '}';
    }
}
