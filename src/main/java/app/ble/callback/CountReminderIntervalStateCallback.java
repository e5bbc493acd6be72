/*
 * Replies to a read or a write of the count reminder interval on one ResultSender, with mode
 * choosing which. A read replies from onResult with the interval in minutes. A write replies from
 * onSuccess. onFail replies with a mode-specific message, and every replying path then disposes of
 * the callback.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.data.CountReminderIntervalCallback;

import java.util.HashMap;

public final class CountReminderIntervalStateCallback implements CountReminderIntervalCallback {
    // 0: read the setting, otherwise: write it
    public final int mode;
    public final ResultSender result;

    public CountReminderIntervalStateCallback(RingBlePlugin plugin, ResultSender result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.CountReminderIntervalCallback
    public void onResult(Object obj) {
        Integer num = (Integer) obj;
        // Unlike the reminder bean callbacks, read mode replies even when the SDK passes null.
        if (this.mode == 0) {
            HashMap<String, Object> map = RingBlePlugin.newResultMap();
            // A missing value is reported as 0 minutes rather than failing, so a null interval
            // reads the same as a real 0.
            map.put("intervalMinutes", num != null ? num.intValue() : 0);
            this.result.success(map);
            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override // com.example.blesdk.callback.data.CountReminderIntervalCallback
    public void onFail(int code) {
        if (this.mode == 0) {
            this.result.fail(code, "getCountReminderInterval failed");
        } else {
            this.result.fail(code, "setCountReminderInterval failed");
        }
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override // com.example.blesdk.callback.data.CountReminderIntervalCallback
    public void onSuccess() {
        if (this.mode != 0) {
            this.result.success(RingBlePlugin.newResultMap());
            DHBleSdk.INSTANCE.dispose(this);
        }
    }
}
