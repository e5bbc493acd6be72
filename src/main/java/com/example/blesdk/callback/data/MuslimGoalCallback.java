package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数目标 (608): MuslimGoalModeBean.
 */
public interface MuslimGoalCallback extends DeviceDataCallback<Object> {
}
