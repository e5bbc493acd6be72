package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数器时间显示模式 (639): Integer.
 */
public interface MuslimTimeDisplayModeCallback extends DeviceDataCallback<Object> {
}
