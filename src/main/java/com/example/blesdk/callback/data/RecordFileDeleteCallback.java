package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 删除录音文件 (2057): Integer result.
 */
public interface RecordFileDeleteCallback extends DeviceDataCallback<Object> {
}
