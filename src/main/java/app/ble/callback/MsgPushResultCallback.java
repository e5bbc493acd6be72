/*
 * Replies once to a pushMessage request. Only the status notices, onSuccess and onFail, produce a
 * reply, and each disposes of the callback afterwards.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.status.MsgPushSettingCallback;

public final class MsgPushResultCallback implements MsgPushSettingCallback {
    public final ResultSender result;

    public MsgPushResultCallback(RingBlePlugin plugin, ResultSender result) {
        this.result = result;
    }

    /**
     * Any payload the SDK delivers here is ignored, and no reply is sent from it.
     */
    @Override // com.example.blesdk.callback.status.MsgPushSettingCallback
    public void onResult(Object obj) {
    }

    @Override // com.example.blesdk.callback.status.MsgPushSettingCallback
    public void onSuccess() {
        this.result.success(RingBlePlugin.newResultMap());
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override // com.example.blesdk.callback.status.MsgPushSettingCallback
    public void onFail(int code) {
        this.result.fail(code, "pushMessage failed");
        DHBleSdk.INSTANCE.dispose(this);
    }
}
