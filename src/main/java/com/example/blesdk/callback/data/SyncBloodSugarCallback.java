package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 血糖同步 (1296): List&lt;BloodSugarSyncBean&gt;.
 */
public interface SyncBloodSugarCallback extends DeviceDataCallback<Object> {
}
