/*
 * Pairs a device log file path with a byte count; the two values are set and read independently
 * through plain accessors.
 */
package com.example.blesdk.bean.sync;

public class DeviceLogSyncBean {
    private String filePath;
    private int byteSize;

    public int getByteSize() {
        return byteSize;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * byteSize is an int, so it holds at most Integer.MAX_VALUE; nothing here computes it from the
     * file at filePath.
     */
    public void setByteSize(int byteSize) {
        this.byteSize = byteSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "DeviceLogSyncBean{" +
                "filePath='" + filePath + '\'' +
                ", byteSize=" + byteSize +
                '}';
    }
}
