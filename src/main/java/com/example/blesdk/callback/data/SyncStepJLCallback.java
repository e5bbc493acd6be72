package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 历史步数同步 (1282): List&lt;JLStepSyncBean&gt;.
 */
public interface SyncStepJLCallback extends DeviceDataCallback<Object> {
}
