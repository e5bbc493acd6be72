package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 闹钟振动时长 (642): seconds.
 */
public interface AlarmVibrationDurationCallback extends DeviceDataCallback<Integer> {
}
