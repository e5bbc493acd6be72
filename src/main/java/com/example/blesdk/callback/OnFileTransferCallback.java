package com.example.blesdk.callback;

/**
 * 固件升级（OTA）进度回调。
 */
public interface OnFileTransferCallback {
    /**
     * Share of the file sent, 0..1.
     */
    void onProgress(float progress);

    void onFinish();

    void onFail(int code);
}
