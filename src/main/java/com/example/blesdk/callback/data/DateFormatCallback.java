package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 日期格式 (542): Integer.
 */
public interface DateFormatCallback extends DeviceDataCallback<Object> {
}
