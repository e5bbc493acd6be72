package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 定时血糖监测 (622): HealthMonitorBean.
 */
public interface TimedBloodSugarCallback extends DeviceDataCallback<Object> {
}
