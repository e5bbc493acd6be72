/*
 * Serves heart rate calibration in one of two roles fixed by the constructor. Mode 0, built with a
 * ResultSender, answers a start request from onSuccess or onFail and then disposes itself. Mode 1,
 * built with the plugin, turns each onResult array into a heartRateCalibration event and never
 * disposes itself.
 */
package app.ble.callback;

import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.data.FactoryTestCallback;

public final class HeartRateCalibrationHandler implements FactoryTestCallback {

    public final RingBlePlugin owner;
    public final ResultSender sender;
    public final int mode; // 0: result handler, 1: event reporter

    public HeartRateCalibrationHandler(RingBlePlugin plugin, ResultSender sender) {
        owner = null;
        this.sender = sender;
        mode = 0;
    }

    public HeartRateCalibrationHandler(RingBlePlugin plugin) {
        owner = plugin;
        sender = null;
        mode = 1;
    }

    @Override
    public void onResult(long[] array) {
        if (mode != 1) return;
        // Needs at least two entries: index 0 is sent as testMode and index 1 as result, so a null
        // or shorter array sends nothing.
        if (array == null || array.length < 2) return;

        JSONObject payload = new JSONObject();
        payload.put("testMode", array[0]);
        payload.put("result", array[1]);
        owner.sendEvent("rwfit:heartRateCalibration", payload);
    }

    @Override
    public void onSuccess() {
        if (mode == 0) {
            sender.success(RingBlePlugin.newResultMap());

            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override
    public void onFail(int code) {
        if (mode == 0) {
            sender.fail(code, "startHeartRateCalibration failed");

            DHBleSdk.INSTANCE.dispose(this);
        }
    }
}
