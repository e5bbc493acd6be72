/*
 * Callbacks for a passthrough link, each keyed by its handle: ready, unavailable with a reason,
 * received bytes, disconnected.
 */
package com.example.blesdk.callback;

/**
 * BLE 透传连接回调。
 */
public interface BlePassthroughCallback {
    void onReady(long handle);

    void onUnavailable(long handle, String reason);

    void onData(long handle, byte[] data);

    void onDisconnected(long handle);
}
