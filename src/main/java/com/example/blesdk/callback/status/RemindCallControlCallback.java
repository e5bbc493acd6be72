package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 来电提醒 (1034): answer only.
 */
public interface RemindCallControlCallback extends DeviceDataCallback<Object> {
}
