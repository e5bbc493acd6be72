package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 蓝牙名称 (613): BtNameBean.
 */
public interface BtNameCallback extends DeviceDataCallback<Object> {
}
