package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 消息提醒开关 (532): SwitchStatusBean.
 */
public interface SwitchStatusCallback extends DeviceDataCallback<Object> {
}
