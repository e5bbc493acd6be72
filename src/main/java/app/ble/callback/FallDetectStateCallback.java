/*
 * Answers a read or a write of the fall detection switch, chosen by mode. A read replies from
 * onResult with a boolean, and a write replies from onSuccess. No path in this class disposes of
 * the callback.
 */
package app.ble.callback;

import com.example.blesdk.callback.data.FallDetectCallback;

import java.util.HashMap;

public final class FallDetectStateCallback implements FallDetectCallback {
    // 0: read the setting, otherwise: write it
    public final int mode;
    public final ResultSender result;

    public FallDetectStateCallback(RingBlePlugin plugin, ResultSender result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.FallDetectCallback
    public void onResult(Object obj) {
        Integer num = (Integer) obj;
        if (this.mode == 0) {
            HashMap<String, Object> map = RingBlePlugin.newResultMap();
            // Only a raw value of 1 counts as enabled. For example, null, 0 and 2 all give enabled
            // false.
            map.put("enabled", num != null && num.intValue() == 1);
            this.result.success(map);
        }
    }

    @Override // com.example.blesdk.callback.data.FallDetectCallback
    public void onFail(int code) {
        if (this.mode == 0) {
            this.result.fail(code, "getFallDetect failed");
        } else {
            this.result.fail(code, "setFallDetect failed");
        }
    }

    @Override // com.example.blesdk.callback.data.FallDetectCallback
    public void onSuccess() {
        if (this.mode != 0) {
            this.result.success(RingBlePlugin.newResultMap());
        }
    }
}
