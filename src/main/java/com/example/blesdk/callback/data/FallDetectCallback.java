package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 跌倒检测 (637): Integer.
 */
public interface FallDetectCallback extends DeviceDataCallback<Object> {
}
