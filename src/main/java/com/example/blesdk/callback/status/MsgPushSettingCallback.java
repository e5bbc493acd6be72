package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 消息推送 (1025): answer only.
 */
public interface MsgPushSettingCallback extends DeviceDataCallback<Object> {
}
