package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 健康测量控制 (1545): Integer progress.
 */
public interface HealthDataControlCallback extends DeviceDataCallback<Object> {
}
