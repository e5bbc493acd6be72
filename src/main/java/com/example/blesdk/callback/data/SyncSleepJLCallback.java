package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 睡眠同步 (1285): List&lt;JLSleepSyncBean&gt;.
 */
public interface SyncSleepJLCallback extends DeviceDataCallback<Object> {
}
