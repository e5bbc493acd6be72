package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 血压同步 (1284): List&lt;BloodPressSyncBean&gt;.
 */
public interface SyncBpCallback extends DeviceDataCallback<Object> {
}
