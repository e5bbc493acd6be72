package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 体温同步 (1288): List&lt;BodyTempSyncBean&gt;.
 */
public interface SyncTempCallback extends DeviceDataCallback<Object> {
}
