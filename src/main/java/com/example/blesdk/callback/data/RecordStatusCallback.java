package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 录音状态 (2050): RecordStatusBean.
 */
public interface RecordStatusCallback extends DeviceDataCallback<Object> {
}
