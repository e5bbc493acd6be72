package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 定时 PPG 监测 (638): HealthMonitorBean.
 */
public interface TimedPPGCallback extends DeviceDataCallback<Object> {
}
