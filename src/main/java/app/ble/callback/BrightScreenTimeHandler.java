/*
 * Turns one bright-screen request to the ring into exactly one reply on a ResultSender, with the
 * mode given at construction deciding which SDK callback carries the answer. Get modes 0 and 2
 * answer from onResult by copying bean fields into a map from RingBlePlugin.newResultMap. Set
 * modes (1 and any other value) answer from onSuccess with an empty map. Every mode answers onFail
 * with the code and a message naming the operation, and each reply is followed by disposing this
 * handler from DHBleSdk.INSTANCE.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.BaseReminderBean;
import com.example.blesdk.bean.function.BrightScreenTimeBean;
import com.example.blesdk.callback.data.BrightTimeCallback;

import java.util.HashMap;

public final class BrightScreenTimeHandler implements BrightTimeCallback {
    // 0: get screen time, 1: set screen time, 2: get sleep time, other: set sleep time
    public final int mode;
    /**
     * Gets one success or fail per handler on the paths that reply.
     */
    public final ResultSender sink;
    public BrightScreenTimeHandler(RingBlePlugin plugin, ResultSender sink, int mode) {
        this.mode = mode;
        this.sink = sink;
    }

    @Override
    public final void onResult(Object data) {
        // Only modes 0 and 2 read the payload, since set modes get their answer through onSuccess.
        switch (this.mode) {
            case 0 -> {
                BrightScreenTimeBean bean = (BrightScreenTimeBean) data;
                // A null bean sends no reply and leaves the handler registered.
                if (bean != null) {
                    HashMap result = RingBlePlugin.newResultMap();
                    result.put("timeSecond", bean.getTimeSecond());
                    sink.success(result);
                    DHBleSdk.INSTANCE.dispose(this);
                }
            }
            // Mode 1 expects no data here; its reply comes from onSuccess.
            case 1 -> {}
            // Mode 2 reports the sleep window as an on flag plus start and end hour and minute.
            case 2 -> {
                BaseReminderBean bean = (BrightScreenTimeBean) data;
                if (bean != null) {
                    HashMap result = RingBlePlugin.newResultMap();
                    result.put("isOpen", bean.isOpen());
                    result.put("startHour", bean.getStartHour());
                    result.put("startMin", bean.getStartMin());
                    result.put("endHour", bean.getEndHour());
                    result.put("endMin", bean.getEndMin());
                    sink.success(result);
                    DHBleSdk.INSTANCE.dispose(this);
                }
            }
            // Any mode other than 0, 1 or 2 is treated as set sleep time, so data is ignored here
            // too.
            default -> {}
        }
    }

    @Override
    public final void onFail(int code) {
        // A mode value outside 0 to 2, such as 7, falls to the default and reports
        // setBrightScreenSleepTime.
        switch (this.mode) {
            case 0 -> {
                sink.fail(code, "getBrightScreenTime failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
            case 1 -> {
                sink.fail(code, "setBrightScreenTime failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
            case 2 -> {
                sink.fail(code, "getBrightScreenSleepTime failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
            default -> {
                sink.fail(code, "setBrightScreenSleepTime failed");
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
    @Override
    public final void onSuccess() {
        // Modes 0 and 2 ignore success because they answer with data in onResult.
        switch (this.mode) {
            case 0 -> {}
            case 1 -> {
                sink.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
            }
            case 2 -> {}
            default -> {
                sink.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
            }
        }
    }
}
