package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 抬腕亮屏 (524): BrightScreenBean.
 */
public interface BrightCallback extends DeviceDataCallback<Object> {
}
