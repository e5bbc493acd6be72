package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数清零 (623): Integer 0.
 */
public interface MuslimCountCleanCallback extends DeviceDataCallback<Object> {
}
