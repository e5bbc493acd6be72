/*
 * Replies to a start or stop recording request. start only changes the failure message.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.data.RecordControlCallback;

import java.util.HashMap;

public final class RecordControlResultCallback implements RecordControlCallback {
    public final ResultSender result;
    public final boolean start;

    public RecordControlResultCallback(RingBlePlugin plugin, ResultSender result, boolean start) {
        this.result = result;
        this.start = start;
    }

    @Override // com.example.blesdk.callback.data.RecordControlCallback
    public void onResult(Object obj) {
        Integer num = (Integer) obj;
        HashMap<String, Object> map = RingBlePlugin.newResultMap();
        // The device's raw result code is passed on as it is, with null reported as 0, and success
        // is replied in either direction.
        map.put("result", num != null ? num : 0);
        this.result.success(map);
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override // com.example.blesdk.callback.data.RecordControlCallback
    public void onFail(int code) {
        // Builds the message from the flag, for example "start recording failed" when start is
        // true. Unlike onResult, this path does not dispose of the callback.
        this.result.fail(code, (this.start ? "start" : "stop") + " recording failed");
    }

    /**
     * No reply comes from here. The request is answered only through onResult or onFail.
     */
    @Override // com.example.blesdk.callback.data.RecordControlCallback
    public void onSuccess() {
    }
}
