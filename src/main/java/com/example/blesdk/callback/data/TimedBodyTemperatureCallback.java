package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 定时体温监测 (539): HealthMonitorBean.
 */
public interface TimedBodyTemperatureCallback extends DeviceDataCallback<Object> {
}
