package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 亮屏时长 / 亮屏休眠时段 (520, 626): BrightScreenTimeBean.
 */
public interface BrightTimeCallback extends DeviceDataCallback<Object> {
}
