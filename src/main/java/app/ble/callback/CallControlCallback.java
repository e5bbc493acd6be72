package app.ble.callback;

import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.data.CallRemindCallback;

/**
 * Serves two roles chosen by the constructor. target holds a ResultSender in mode 0 and a
 * RingBlePlugin in mode 1, so every cast below depends on mode.
 */
public final class CallControlCallback implements CallRemindCallback {
    // 0: reply to a controlPhone request, 1: forward call control events from the device
    public final int mode;
    public final Object target;

    public CallControlCallback(RingBlePlugin plugin, ResultSender result) {
        this.mode = 0;
        this.target = result;
    }

    public CallControlCallback(RingBlePlugin plugin) {
        this.mode = 1;
        this.target = plugin;
    }

    @Override // com.example.blesdk.callback.data.CallRemindCallback
    public void onResult(Object obj) {
        Integer num = (Integer) obj;
        // Mode 0 ignores results. Mode 1 maps 1 to answer, 2 to reject and anything else to
        // unknown, and keeps the raw value in the event. A null value sends nothing.
        if (this.mode != 0 && num != null) {
            String action = "unknown";
            if (num.intValue() == 1) {
                action = "answer";
            } else if (num.intValue() == 2) {
                action = "reject";
            }
            JSONObject event = new JSONObject();
            event.put("action", action);
            event.put("rawValue", num);
            ((RingBlePlugin) this.target).sendEvent("rwfit:callControl", event);
        }
    }

    @Override // com.example.blesdk.callback.data.CallRemindCallback
    public void onFail(int code) {
        // Only the request-reply mode reports and disposes. Event-forwarding mode is not disposed
        // on failure.
        if (this.mode == 0) {
            ((ResultSender) this.target).fail(code, "controlPhone failed");
            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override // com.example.blesdk.callback.data.CallRemindCallback
    public void onSuccess() {
        if (this.mode == 0) {
            ((ResultSender) this.target).success(RingBlePlugin.newResultMap());
            DHBleSdk.INSTANCE.dispose(this);
        }
    }
}
