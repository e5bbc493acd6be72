package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数器开关 (632): Integer.
 */
public interface MuslimCountSwitchCallback extends DeviceDataCallback<Object> {
}
