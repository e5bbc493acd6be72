package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 历史原始传感器数据 (1310): List&lt;SensorHistoryRawBean&gt;.
 */
public interface SensorHistoryRawCallback extends DeviceDataCallback<Object> {
}
