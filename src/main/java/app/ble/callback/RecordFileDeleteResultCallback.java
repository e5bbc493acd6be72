/*
 * Replies to a delete record file request with the device's raw result code, or with an error on
 * failure. It never disposes of itself.
 */
package app.ble.callback;

import com.example.blesdk.callback.data.RecordFileDeleteCallback;

import java.util.HashMap;

public final class RecordFileDeleteResultCallback implements RecordFileDeleteCallback {
    public final ResultSender result;

    public RecordFileDeleteResultCallback(RingBlePlugin plugin, ResultSender result) {
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.RecordFileDeleteCallback
    public void onResult(Object obj) {
        Integer num = (Integer) obj;
        HashMap<String, Object> map = RingBlePlugin.newResultMap();
        // A null result becomes 0. The code is otherwise not interpreted, so a non-zero code still
        // reaches the caller as success.
        map.put("result", num != null ? num : 0);
        this.result.success(map);
    }

    @Override // com.example.blesdk.callback.data.RecordFileDeleteCallback
    public void onFail(int code) {
        this.result.fail(code, "delete record file failed");
    }

    /**
     * onSuccess sends nothing. The reply depends on onResult.
     */
    @Override // com.example.blesdk.callback.data.RecordFileDeleteCallback
    public void onSuccess() {
    }
}
