package com.example.blesdk.blering;

/**
 * A reply with data: onResult gets the parsed reply, onSuccess a plain acknowledgement, onFail the
 * error code.
 */
public interface DeviceDataCallback<T> extends BaseDataCallback<T> {
    void onResult(T result);

    void onSuccess();

    void onFail(int code);
}
