package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 固件版本 (516): FirmVersionBean.
 */
public interface FirmwareCallback extends DeviceDataCallback<Object> {
}
