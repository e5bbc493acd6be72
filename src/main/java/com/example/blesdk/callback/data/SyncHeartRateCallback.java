package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 心率同步 (1283): List&lt;HeartRateSyncBean&gt;.
 */
public interface SyncHeartRateCallback extends DeviceDataCallback<Object> {
}
