/*
 * Turns the SDK firmware-version callback into one reply on a ResultSender: onResult sends
 * deviceClazz, deviceNo and uiVersion, and onFail sends the error code; both then dispose this
 * handler from DHBleSdk.INSTANCE.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.FirmVersionBean;
import com.example.blesdk.callback.data.FirmwareCallback;

import java.util.HashMap;

public final class FirmwareVersionHandler implements FirmwareCallback {
    public final ResultSender sink;
    public FirmwareVersionHandler(RingBlePlugin plugin, ResultSender sink) {
        this.sink = sink;
    }

    @Override
    public final void onResult(Object data) {
        FirmVersionBean bean = (FirmVersionBean) data;
        // A null bean sends nothing and leaves the handler registered.
        if (bean != null) {
            HashMap result = RingBlePlugin.newResultMap();
            String deviceClazz = bean.getDeviceClazz();
            // Null strings become empty strings, so all three keys always hold a String in a
            // successful reply.
            result.put("deviceClazz", deviceClazz != null ? deviceClazz : "");
            String deviceNo = bean.getDeviceNo();
            result.put("deviceNo", deviceNo != null ? deviceNo : "");
            String uiVersion = bean.getUiVersion();
            result.put("uiVersion", uiVersion != null ? uiVersion : "");
            sink.success(result);
            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override
    public final void onFail(int code) {
        sink.fail(code, "getFirmwareVersion failed");
        DHBleSdk.INSTANCE.dispose(this);
    }
    /**
     * The version arrives only through onResult, so success alone needs no reply.
     */
    @Override
    public final void onSuccess() {
        // no-op
    }
}
