/*
 * Replies once to a controlWorkout request and disposes of the callback afterwards, whether the
 * request succeeds or fails.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.status.SportControlCallback;

public final class SportControlResultCallback implements SportControlCallback {
    public final ResultSender result;

    public SportControlResultCallback(RingBlePlugin plugin, ResultSender result) {
        this.result = result;
    }

    @Override // com.example.blesdk.callback.status.SportControlCallback
    public void onResult(Object obj) {
        // Success is taken from the arrival of any result, and the payload is not inspected.
        this.result.success(RingBlePlugin.newResultMap());
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override // com.example.blesdk.callback.status.SportControlCallback
    public void onFail(int code) {
        this.result.fail(code, "controlWorkout failed");
        DHBleSdk.INSTANCE.dispose(this);
    }

    /**
     * Status success does not reply, so only onResult or onFail answers the request.
     */
    @Override // com.example.blesdk.callback.status.SportControlCallback
    public void onSuccess() {
    }
}
