package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 运动记录 (1308): List&lt;SportResultBean&gt;.
 */
public interface Sport3ResultCallback extends DeviceDataCallback<Object> {
}
