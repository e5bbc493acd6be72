package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 定时 HRV 监测 (618): HealthMonitorBean.
 */
public interface TimedHrvCallback extends DeviceDataCallback<Object> {
}
