package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数控制 (1552): Integer.
 */
public interface MuslimCountControlCallback extends DeviceDataCallback<Object> {
}
