package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数提醒间隔 (644): Integer.
 */
public interface CountReminderIntervalCallback extends DeviceDataCallback<Object> {
}
