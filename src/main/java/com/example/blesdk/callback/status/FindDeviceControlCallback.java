package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 查找设备 (564): answer only.
 */
public interface FindDeviceControlCallback extends DeviceDataCallback<Object> {
}
