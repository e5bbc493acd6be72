package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 设备日志 (1291): DeviceLogSyncBean.
 */
public interface LogCallback extends DeviceDataCallback<Object> {
}
