package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 实时健康数据广播: HealthDataSyncBean. Listed with no type id, so no reply is routed to it.
 */
public interface HealthDataBroCallback extends DeviceDataCallback<Object> {
}
