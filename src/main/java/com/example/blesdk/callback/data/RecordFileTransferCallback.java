package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 录音文件传输 (2056): RecordFileTransferBean.
 */
public interface RecordFileTransferCallback extends DeviceDataCallback<Object> {
}
