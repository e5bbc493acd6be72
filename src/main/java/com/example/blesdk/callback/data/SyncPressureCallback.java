package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 压力同步 (1293): List&lt;PressureSyncBean&gt;.
 */
public interface SyncPressureCallback extends DeviceDataCallback<Object> {
}
