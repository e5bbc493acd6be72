package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 心率 / 血氧实时提醒 (635): HrBoActualReminderBean.
 */
public interface HrBoActualReminderCallback extends DeviceDataCallback<Object> {
}
