package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 设备挑战码 (773): String, 64 lowercase hex chars.
 */
public interface DeviceChallengeCallback extends DeviceDataCallback<Object> {
}
