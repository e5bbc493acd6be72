package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 屏幕状态 (645): Boolean.
 */
public interface ScreenStatusCallback extends DeviceDataCallback<Object> {
}
