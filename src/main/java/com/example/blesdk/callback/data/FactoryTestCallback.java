package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 工厂测试 (2570): {testMode, result}.
 */
public interface FactoryTestCallback extends DeviceDataCallback<long[]> {
}
