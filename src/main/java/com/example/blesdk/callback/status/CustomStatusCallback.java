package com.example.blesdk.callback.status;

import com.example.blesdk.blering.BaseAnswerCallback;

/**
 * The device answer to one command.
 */
public interface CustomStatusCallback extends BaseAnswerCallback {
    void onSuccess();

    void onFail(int code);
}
