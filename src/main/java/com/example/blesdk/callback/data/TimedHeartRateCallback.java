package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 定时心率监测 (534): HealthMonitorBean.
 */
public interface TimedHeartRateCallback extends DeviceDataCallback<Object> {
}
