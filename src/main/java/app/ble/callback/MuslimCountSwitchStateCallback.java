/*
 * Answers a read or a write of the Muslim count switch, chosen by mode. A read replies from
 * onResult with an enabled flag, and a write replies from onSuccess. onFail covers both modes with
 * its own message, and every replying path disposes of the callback.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.data.MuslimCountSwitchCallback;

import java.util.HashMap;

public final class MuslimCountSwitchStateCallback implements MuslimCountSwitchCallback {
    // 0: read the setting, otherwise: write it
    public final int mode;
    public final ResultSender result;

    public MuslimCountSwitchStateCallback(RingBlePlugin plugin, ResultSender result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.MuslimCountSwitchCallback
    public void onResult(Object obj) {
        Integer num = (Integer) obj;
        // Read mode replies even on a null value, reporting the switch as off.
        if (this.mode == 0) {
            // Starts as true and is cleared unless the value is exactly 1. For example, null gives
            // false, 0 gives false, and 1 gives true.
            boolean enabled = true;
            if (num == null || num.intValue() != 1) {
                enabled = false;
            }
            HashMap<String, Object> map = RingBlePlugin.newResultMap();
            map.put("enabled", enabled);
            this.result.success(map);
            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override // com.example.blesdk.callback.data.MuslimCountSwitchCallback
    public void onFail(int code) {
        if (this.mode == 0) {
            this.result.fail(code, "getMuslimCountEnabled failed");
        } else {
            this.result.fail(code, "setMuslimCountEnabled failed");
        }
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override // com.example.blesdk.callback.data.MuslimCountSwitchCallback
    public void onSuccess() {
        if (this.mode != 0) {
            this.result.success(RingBlePlugin.newResultMap());
            DHBleSdk.INSTANCE.dispose(this);
        }
    }
}
