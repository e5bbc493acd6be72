package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 定时血压监测 (636): HealthMonitorBean.
 */
public interface TimedBloodPressureCallback extends DeviceDataCallback<Object> {
}
