package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 登录 (770): BaseAnswerBean.
 */
public interface LoginDeviceCallback extends DeviceDataCallback<Object> {
}
