package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 原始传感器数据流 (763): SensorRawDataBean.
 */
public interface SensorRawDataCallback extends DeviceDataCallback<Object> {
}
