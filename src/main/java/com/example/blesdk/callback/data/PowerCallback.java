package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 电量 (515): PowerBean.
 */
public interface PowerCallback extends DeviceDataCallback<Object> {
}
