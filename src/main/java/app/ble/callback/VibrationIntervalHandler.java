/*
 * Completes one vibration interval request through a ResultSender, with mode picking the callback
 * that replies. Mode 0 replies from onResult with intervalMs; any other value replies from
 * onSuccess with an empty result map. Each reply, and a failure in any mode, is followed by
 * dispose.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.data.VibrationIntervalCallback;

import java.util.HashMap;

public final class VibrationIntervalHandler implements VibrationIntervalCallback {

    public final ResultSender sender;
    public final int mode; // 0: get, 1: set

    public VibrationIntervalHandler(RingBlePlugin plugin, ResultSender sender, int mode) {
        this.sender = sender;
        this.mode = mode;
    }

    @Override
    public void onResult(Integer integer) {
        if (mode == 0) {
            HashMap<String, Object> params = RingBlePlugin.newResultMap();
            // A null reading is reported as 0 rather than null.
            params.put("intervalMs", integer != null ? integer : 0);
            sender.success(params);

            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override
    public void onSuccess() {
        if (mode != 0) {
            sender.success(RingBlePlugin.newResultMap());

            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override
    public void onFail(int code) {
        sender.fail(code, mode == 0 ? "getVibrationInterval failed" : "setVibrationInterval failed");

        DHBleSdk.INSTANCE.dispose(this);
    }
}
