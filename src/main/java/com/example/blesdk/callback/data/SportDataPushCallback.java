package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 运动实时数据 (547): SportDataPushBean.
 */
public interface SportDataPushCallback extends DeviceDataCallback<Object> {
}
