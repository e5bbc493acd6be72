/*
 * Reports the outcome of one passthrough write as a success flag and an error code.
 */
package com.example.blesdk.callback;

/**
 * BLE 透传写入回调。
 */
public interface BlePassthroughWriteCallback {
    void onResult(boolean success, int errorCode);
}
