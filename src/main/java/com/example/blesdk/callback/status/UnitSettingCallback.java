package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 单位设置 (529): Integer.
 */
public interface UnitSettingCallback extends DeviceDataCallback<Object> {
}
