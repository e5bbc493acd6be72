package com.example.blesdk.callback.status;

import com.example.blesdk.blering.BaseAnswerCallback;

/**
 * Device answers to any command, each with the id of the command answered.
 */
public interface CommonStatusCallback extends BaseAnswerCallback {
    void onSuccess(int cmdId);

    void onFail(int cmdId, int code);
}
