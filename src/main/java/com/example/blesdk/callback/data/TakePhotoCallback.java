package com.example.blesdk.callback.data;

import com.example.blesdk.blering.DeviceDataCallback;

/**
 * 拍照 (1537): the key byte.
 */
public interface TakePhotoCallback extends DeviceDataCallback<Integer> {
}
