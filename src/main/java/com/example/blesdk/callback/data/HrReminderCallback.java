package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 心率过高 / 过低提醒 (633): HrReminderBean.
 */
public interface HrReminderCallback extends DeviceDataCallback<Object> {
}
