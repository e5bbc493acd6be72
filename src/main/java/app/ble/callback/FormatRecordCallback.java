/*
 * Reports the result of formatting the ring's recording storage to one caller. onResult sends the
 * returned integer as result, onFail sends the code with a fixed message, and onSuccess does
 * nothing.
 */
package app.ble.callback;

import com.example.blesdk.callback.data.RecordFormatCallback;

import java.util.HashMap;

public final class FormatRecordCallback implements RecordFormatCallback {

    public final ResultSender sender;

    public FormatRecordCallback(RingBlePlugin plugin, ResultSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onResult(Object object) {
        Integer d = (Integer) object;
        HashMap<String, Object> map = RingBlePlugin.newResultMap();
        // A null result is sent as 0.
        map.put("result", (d != null) ? d : 0);
        this.sender.success(map);
    }

    @Override
    public final void onFail(int code) {
        this.sender.fail(code, "format record storage failed");
    }
}
