/*
 * Result of an explicit RSSI read: the value on success, otherwise one of the negative error codes
 * declared here.
 */
package com.example.blesdk.callback;

/**
 * 主动读取 RSSI 的回调。
 */
public interface RssiCallback {
    int ERROR_NOT_CONNECTED = -1;
    int ERROR_BUSY = -2;
    int ERROR_START_FAILED = -3;
    int ERROR_TIMEOUT = -4;

    void onRssiRead(int rssi);

    void onRssiFailed(int errorCode);
}
