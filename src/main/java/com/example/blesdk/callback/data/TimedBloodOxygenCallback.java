package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 定时血氧监测 (549): HealthMonitorBean.
 */
public interface TimedBloodOxygenCallback extends DeviceDataCallback<Object> {
}
