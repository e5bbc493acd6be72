/*
 * Immutable pair of touch codes: both ints are fixed in the constructor, read only through
 * getters, and printed by toString for logging.
 */
package com.example.blesdk.bean.function;

/**
 * 触摸事件。
 */
public class TouchEventBean {
    private final int touchType;
    private final int keyType;

    public TouchEventBean(int touchType, int keyType) {
        this.touchType = touchType;
        this.keyType = keyType;
    }

    public int getTouchType() {
        return touchType;
    }

    public int getKeyType() {
        return keyType;
    }

    @Override
    public String toString() {
        return "TouchEventBean{" +
                "touchType=" + touchType +
                ", keyType=" + keyType +
                '}';
    }
}
