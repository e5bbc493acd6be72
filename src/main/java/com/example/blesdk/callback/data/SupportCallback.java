package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 功能列表 (611): SupportMenuBean.
 */
public interface SupportCallback extends DeviceDataCallback<Object> {
}
