package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 录音开始 / 停止 (2049): Integer result.
 */
public interface RecordControlCallback extends DeviceDataCallback<Object> {
}
