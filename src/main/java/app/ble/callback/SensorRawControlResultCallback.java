/*
 * Adapts the SDK's sensor raw control callback in one of two ways, depending on the constructor
 * used. It either answers a single controlSensorRaw request or forwards stop notices from the
 * device to the plugin's event channel. A request object disposes of itself after replying. An
 * event object never does.
 */
package app.ble.callback;

import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.data.SensorRawControlCallback;

/**
 * As in CallControlCallback, the type of target follows mode: a ResultSender for mode 0, a
 * RingBlePlugin for mode 1.
 */
public final class SensorRawControlResultCallback implements SensorRawControlCallback {
    // 0: reply to a controlSensorRaw request, 1: forward stop events from the device
    public final int mode;
    public final Object target;

    public SensorRawControlResultCallback(RingBlePlugin plugin, ResultSender result) {
        this.mode = 0;
        this.target = result;
    }

    public SensorRawControlResultCallback(RingBlePlugin plugin) {
        this.mode = 1;
        this.target = plugin;
    }

    @Override // com.example.blesdk.callback.data.SensorRawControlCallback
    public void onResult(Object obj) {
        Integer num = (Integer) obj;
        // In event mode, every onResult sends an event, even with no value. For example, null is
        // reported as reason 0.
        if (this.mode != 0) {
            JSONObject event = new JSONObject();
            // The reason code is passed on without mapping.
            event.put("reason", num != null ? num : 0);
            ((RingBlePlugin) this.target).sendEvent("rwfit:sensorRawStopped", event);
        }
    }

    @Override // com.example.blesdk.callback.data.SensorRawControlCallback
    public void onFail(int code) {
        // Event mode ignores failures and never disposes, so the object stays registered with the
        // SDK.
        if (this.mode == 0) {
            ((ResultSender) this.target).fail(code, "controlSensorRaw failed");
            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override // com.example.blesdk.callback.data.SensorRawControlCallback
    public void onSuccess() {
        // Event mode ignores success notices, so a stop notice can only arrive through onResult.
        if (this.mode == 0) {
            ((ResultSender) this.target).success(RingBlePlugin.newResultMap());
            DHBleSdk.INSTANCE.dispose(this);
        }
    }
}
