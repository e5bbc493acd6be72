package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * LED 亮度 (614): BrightScreenLedBean.
 */
public interface BrightLedLevelCallback extends DeviceDataCallback<Object> {
}
