package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 录音文件列表 (2055): List&lt;RecordFileItemBean&gt;.
 */
public interface RecordFileListCallback extends DeviceDataCallback<Object> {
}
