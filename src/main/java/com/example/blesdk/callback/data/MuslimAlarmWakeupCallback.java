package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 祈祷唤醒 (629): MuslimAlarmWakeupBean.
 */
public interface MuslimAlarmWakeupCallback extends DeviceDataCallback<Object> {
}
