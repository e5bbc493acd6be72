package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数器重置模式 (640): Integer.
 */
public interface MuslimCountResetModeCallback extends DeviceDataCallback<Object> {
}
