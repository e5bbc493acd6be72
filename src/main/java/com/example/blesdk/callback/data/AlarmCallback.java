package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 闹钟 (528): List&lt;AlarmRemainderBean&gt;, or one entry marked deleted.
 */
public interface AlarmCallback extends DeviceDataCallback<Object> {
}
