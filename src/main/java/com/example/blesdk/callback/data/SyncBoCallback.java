package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 血氧同步 (1289): List&lt;BloodOxySyncBean&gt;.
 */
public interface SyncBoCallback extends DeviceDataCallback<Object> {
}
