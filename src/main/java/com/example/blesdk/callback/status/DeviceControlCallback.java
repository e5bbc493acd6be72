package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 设备控制 (546): answer only.
 */
public interface DeviceControlCallback extends DeviceDataCallback<Object> {
}
