package com.example.blesdk.blering;

/**
 * 设备主动推送类型。The code is the key of the frame that carries the push.
 */
public enum DevicePushType {
    TOUCH_EVENT(1030),
    MUSLIM_COUNT(595),
    RECORD_STATUS(2050),
    POWER(515);

    private final int code;

    DevicePushType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
