/*
 * Bridges the SDK LED-level callback to one reply on a ResultSender. Mode 0 is a get whose answer
 * comes from onResult as isOpen and lcdLevel. Any other mode is a set whose answer comes from
 * onSuccess as an empty result map. Failures in either mode send the code with a message naming
 * the operation, and each reply is followed by disposing this handler from DHBleSdk.INSTANCE.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.BrightScreenLedBean;
import com.example.blesdk.callback.data.BrightLedLevelCallback;

import java.util.HashMap;

public final class RingLedLevelHandler implements BrightLedLevelCallback {
    // 0: get, other: set
    public final int mode;
    public final ResultSender sink;
    public RingLedLevelHandler(RingBlePlugin plugin, ResultSender sink, int mode) {
        this.mode = mode;
        this.sink = sink;
    }

    @Override
    public final void onResult(Object data) {
        switch (this.mode) {
            case 0 -> {
                BrightScreenLedBean bean = (BrightScreenLedBean) data;
                // A null bean replies nothing and keeps the handler registered.
                if (bean != null) {
                    HashMap result = RingBlePlugin.newResultMap();
                    result.put("isOpen", bean.isOpen());
                    result.put("lcdLevel", bean.getLcdLevel());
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
                sink.fail(code, "getRingLedLevel failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
            default -> {
                sink.fail(code, "setRingLedLevel failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
    @Override
    public final void onSuccess() {
        switch (this.mode) {
            // Mode 0 waits for onResult to carry the level instead.
            case 0 -> {}
            default -> {
                sink.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
}
