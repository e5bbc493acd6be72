/*
 * Mutable holder for two video HID settings, an int and a boolean, each with a getter and setter,
 * starting at 0 and false.
 */
package com.example.blesdk.bean.function;

/**
 * 视频 HID。
 */
public class VideoHidBean {
    /**
     * An int rather than a boolean, so values other than 0 and 1 are stored unchanged.
     */
    private int hidOpen;
    private boolean defaultOpen;

    public int getHidOpen() {
        return hidOpen;
    }

    public boolean isDefaultOpen() {
        return defaultOpen;
    }

    public void setHidOpen(int hidOpen) {
        this.hidOpen = hidOpen;
    }

    public void setDefaultOpen(boolean defaultOpen) {
        this.defaultOpen = defaultOpen;
    }

    @Override
    public String toString() {
        return "VideoHidBean{" +
                "hidOpen=" + hidOpen +
                ", defaultOpen=" + defaultOpen +
                '}';
    }
}
