package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 定时压力监测 (619): HealthMonitorBean.
 */
public interface TimedStressCallback extends DeviceDataCallback<Object> {
}
