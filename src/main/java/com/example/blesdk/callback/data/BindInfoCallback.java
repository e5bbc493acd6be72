package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 绑定信息 (769): BindInfoBean.
 */
public interface BindInfoCallback extends DeviceDataCallback<Object> {
}
