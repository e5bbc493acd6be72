package com.example.blesdk.callback.status;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 运动控制 (1540): NewSportBean.
 */
public interface SportControlCallback extends DeviceDataCallback<Object> {
}
