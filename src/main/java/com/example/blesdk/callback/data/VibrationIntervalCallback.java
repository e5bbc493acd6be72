package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 振动间隔 (643): milliseconds.
 */
public interface VibrationIntervalCallback extends DeviceDataCallback<Integer> {
}
