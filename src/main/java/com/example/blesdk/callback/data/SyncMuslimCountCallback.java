package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数器同步 (1303): List&lt;MuslimCountSyncBean&gt;.
 */
public interface SyncMuslimCountCallback extends DeviceDataCallback<Object> {
}
