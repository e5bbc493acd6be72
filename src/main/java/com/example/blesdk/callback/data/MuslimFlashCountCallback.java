package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 计数器闪烁次数 (627): MuslimFlashCountBean.
 */
public interface MuslimFlashCountCallback extends DeviceDataCallback<Object> {
}
