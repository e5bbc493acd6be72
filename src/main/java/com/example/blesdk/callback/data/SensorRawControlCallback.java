package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 原始传感器输出控制 (762): Integer.
 */
public interface SensorRawControlCallback extends DeviceDataCallback<Object> {
}
