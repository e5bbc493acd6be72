package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 格式化录音存储 (2058): Integer result.
 */
public interface RecordFormatCallback extends DeviceDataCallback<Object> {
}
