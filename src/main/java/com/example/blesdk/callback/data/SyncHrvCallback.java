package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * HRV 同步 (1290): List&lt;HrvSyncBean&gt;.
 */
public interface SyncHrvCallback extends DeviceDataCallback<Object> {
}
