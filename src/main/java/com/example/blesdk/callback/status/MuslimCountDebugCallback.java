package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数调试 (630): Integer 0.
 */
public interface MuslimCountDebugCallback extends DeviceDataCallback<Object> {
}
