package com.example.blesdk.blering;

/**
 * Gets what the ring sends on its own (touch, battery, record status, Muslim counter).
 */
public interface OnDevicePushListener {
    void onPush(PushData pushData);
}
