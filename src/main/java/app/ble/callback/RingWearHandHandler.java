/*
 * Turns a request about which hand the ring is worn on into one reply on a ResultSender. Mode 0
 * reads the setting in onResult and reports it as the boolean isRight; any other mode is a set
 * that replies with an empty map from onSuccess. onFail answers for both modes with the code and
 * the operation name, and each path that replies then disposes this handler from
 * DHBleSdk.INSTANCE.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.FactoryInBean;
import com.example.blesdk.callback.data.WearHandCallback;

import java.util.HashMap;

public final class RingWearHandHandler implements WearHandCallback {
    // 0: get, other: set
    public final int mode;
    public final ResultSender sink;
    public RingWearHandHandler(RingBlePlugin plugin, ResultSender sink, int mode) {
        this.mode = mode;
        this.sink = sink;
    }

    @Override
    public final void onResult(Object data) {
        switch (this.mode) {
            case 0 -> {
                FactoryInBean bean = (FactoryInBean) data;
                if (bean != null) {
                    HashMap result = RingBlePlugin.newResultMap();
                    // The numeric isOpen value maps to a boolean: 1 gives isRight true, any other
                    // value, e.g. 0, gives false.
                    result.put("isRight", bean.isOpen() == 1);
                    sink.success(result);
                }
                // Disposal runs even for a null bean, so a null result ends the request without
                // any reply.
                DHBleSdk.INSTANCE.dispose(this);
            }
            default -> {}
        }
    }

    @Override
    public final void onFail(int code) {
        switch (this.mode) {
            case 0 -> {
                sink.fail(code, "getRingWearDir failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
            default -> {
                sink.fail(code, "setRingWearHand failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
    @Override
    public final void onSuccess() {
        switch (this.mode) {
            // Mode 0 replies through onResult, so success alone sends nothing.
            case 0 -> {}
            default -> {
                sink.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
}
