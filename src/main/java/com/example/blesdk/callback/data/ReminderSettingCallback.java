package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 久坐 / 喝水提醒与定时监测设置 (521, 545, the MonitorKey keys): DrinkReminderBean or HealthMonitorBean. Registered only through the call that takes it.
 */
public interface ReminderSettingCallback extends DeviceDataCallback<Object> {
}
