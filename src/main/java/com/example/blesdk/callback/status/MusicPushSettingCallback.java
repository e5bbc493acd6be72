package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 音乐控制 (1026): Integer.
 */
public interface MusicPushSettingCallback extends DeviceDataCallback<Object> {
}
