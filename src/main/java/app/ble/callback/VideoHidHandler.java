/*
 * Turns a request for the video HID switch into one reply on a ResultSender. Mode 0 is a get whose
 * onResult sends hidOpen; any other mode is a set whose onSuccess sends an empty map. onFail
 * answers in both modes with the code and the operation name, and every reply is followed by
 * disposing this handler from DHBleSdk.INSTANCE.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.VideoHidBean;
import com.example.blesdk.callback.data.VideoHidCallback;

import java.util.HashMap;

public final class VideoHidHandler implements VideoHidCallback {
    // 0: get, other: set
    public final int mode;
    public final ResultSender sink;
    public VideoHidHandler(RingBlePlugin plugin, ResultSender sink, int mode) {
        this.mode = mode;
        this.sink = sink;
    }

    @Override
    public final void onResult(Object data) {
        switch (this.mode) {
            case 0 -> {
                VideoHidBean bean = (VideoHidBean) data;
                // A null bean sends no reply and does not dispose the handler.
                if (bean != null) {
                    HashMap result = RingBlePlugin.newResultMap();
                    // hidOpen is passed through with the type the bean returns.
                    result.put("hidOpen", bean.getHidOpen());
                    sink.success(result);
                    DHBleSdk.INSTANCE.dispose(this);
                }
            }
            // Set modes take their answer from onSuccess, so data here is ignored.
            default -> {}
        }
    }

    @Override
    public final void onFail(int code) {
        switch (this.mode) {
            case 0 -> {
                sink.fail(code, "getVideoHid failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
            default -> {
                sink.fail(code, "setVideoHid failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
    @Override
    public final void onSuccess() {
        switch (this.mode) {
            // Mode 0 answers with data in onResult, so success alone sends nothing.
            case 0 -> {}
            default -> {
                sink.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
}
