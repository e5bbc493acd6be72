/*
 * Answers either a showCustomNumber request or a setWorkoutRealtimeEnabled request through the
 * same status callback. Mode only changes the error text.
 */
package app.ble.callback;

import com.example.blesdk.callback.status.CustomStatusCallback;

public final class CustomNumberStatusCallback implements CustomStatusCallback {
    // 0: showCustomNumber, otherwise: setWorkoutRealtimeEnabled
    public final int mode;
    public final ResultSender result;

    public CustomNumberStatusCallback(RingBlePlugin plugin, ResultSender result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.status.CustomStatusCallback
    public void onSuccess() {
        // Replies in both modes and never disposes of itself.
        this.result.success(RingBlePlugin.newResultMap());
    }

    @Override // com.example.blesdk.callback.status.CustomStatusCallback
    public void onFail(int code) {
        if (this.mode == 0) {
            this.result.fail(code, "showCustomNumber failed");
        } else {
            this.result.fail(code, "setWorkoutRealtimeEnabled failed");
        }
    }
}
