package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 血氧过低提醒 (634): BoReminderBean.
 */
public interface BoReminderCallback extends DeviceDataCallback<Object> {
}
