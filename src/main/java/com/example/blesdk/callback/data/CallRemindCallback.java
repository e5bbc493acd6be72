package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 来电控制 (1539): Integer, the last reply byte plus 1.
 */
public interface CallRemindCallback extends DeviceDataCallback<Object> {
}
