package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 视频 HID (612): VideoHidBean.
 */
public interface VideoHidCallback extends DeviceDataCallback<Object> {
}
