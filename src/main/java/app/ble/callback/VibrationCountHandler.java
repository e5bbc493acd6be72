/*
 * Turns a vibration-count request into one reply on a ResultSender. Mode 0 is a get: onResult
 * sends count and level. Any other mode is a set: onSuccess sends an empty map. onFail answers in
 * both modes with the code and the operation name, and each reply is followed by disposing this
 * handler from DHBleSdk.INSTANCE.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.BrightVibrationBean;
import com.example.blesdk.callback.data.VibrationCountCallback;

import java.util.HashMap;

public final class VibrationCountHandler implements VibrationCountCallback {
    // 0: get, other: set
    public final int mode;
    public final ResultSender sink;
    public VibrationCountHandler(RingBlePlugin plugin, ResultSender sink, int mode) {
        this.mode = mode;
        this.sink = sink;
    }

    @Override
    public final void onResult(Object data) {
        switch (this.mode) {
            case 0 -> {
                BrightVibrationBean bean = (BrightVibrationBean) data;
                if (bean != null) {
                    HashMap result = RingBlePlugin.newResultMap();
                    // Count and level are copied as the bean returns them, with no range check.
                    result.put("count", bean.getCount());
                    result.put("level", bean.getLevel());
                    sink.success(result);
                } else {
                    // A null bean becomes a failure with code -2, so mode 0 replies exactly once
                    // from onResult whatever the payload.
                    sink.fail(-2, "getVibrationCount returned no data");
                }
                DHBleSdk.INSTANCE.dispose(this);
            }
            // Set modes ignore data and wait for onSuccess.
            default -> {}
        }
    }

    @Override
    public final void onFail(int code) {
        switch (this.mode) {
            case 0 -> {
                sink.fail(code, "getVibrationCount failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
            default -> {
                sink.fail(code, "setVibrationCount failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
    @Override
    public final void onSuccess() {
        switch (this.mode) {
            // Mode 0 already replied from onResult, so success sends nothing.
            case 0 -> {}
            default -> {
                sink.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
}
