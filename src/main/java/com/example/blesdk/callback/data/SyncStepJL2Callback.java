package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 当天步数同步 (1306): List&lt;StepSyncBean&gt;.
 */
public interface SyncStepJL2Callback extends DeviceDataCallback<Object> {
}
