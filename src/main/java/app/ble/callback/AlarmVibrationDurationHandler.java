/*
 * Completes one alarm vibration duration request through a ResultSender, with mode picking the
 * callback that finishes it. Mode 0 waits for onResult and sends the duration; any other value
 * waits for onSuccess and sends an empty result map.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.data.AlarmVibrationDurationCallback;

import java.util.HashMap;

public final class AlarmVibrationDurationHandler implements AlarmVibrationDurationCallback {

    public final ResultSender sender;
    public final int mode; // 0: get, 1: set

    public AlarmVibrationDurationHandler(RingBlePlugin plugin, ResultSender sender, int mode) {
        this.sender = sender;
        this.mode = mode;
    }

    @Override
    public void onResult(Integer durationMs) {
        if (mode != 0) return;

        HashMap<String, Object> params = RingBlePlugin.newResultMap();
        params.put("duration", durationMs);
        sender.success(params);

        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public void onSuccess() {
        if (mode == 0) return;

        sender.success(RingBlePlugin.newResultMap());

        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public void onFail(int code) {
        // Failures finish the request in both modes and then dispose this handler; any mode other
        // than 0 gets the set message.
        sender.fail(code, mode == 0 ? "getAlarmVibrationDuration failed" : "setAlarmVibrationDuration failed");

        DHBleSdk.INSTANCE.dispose(this);
    }
}
