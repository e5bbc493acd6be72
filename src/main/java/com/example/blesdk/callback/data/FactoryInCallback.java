package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 工厂模式 (615): FactoryInBean.
 */
public interface FactoryInCallback extends DeviceDataCallback<Object> {
}
