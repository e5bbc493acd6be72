package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 佩戴手 (616): FactoryInBean, open 1 = right hand.
 */
public interface WearHandCallback extends DeviceDataCallback<Object> {
}
