package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 振动强度与次数 (523): BrightVibrationBean.
 */
public interface VibrationCountCallback extends DeviceDataCallback<Object> {
}
