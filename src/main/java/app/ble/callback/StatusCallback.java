/*
 * Reports a plain success-or-failure status from the SDK to one caller. In mode 0, which handles
 * unbinding, success clears the plugin's boundAddress before replying, and failure sends a fixed
 * message. Mode 1 replies the same way on success and sends the caller's message on failure. Every
 * path disposes the handler from the SDK after replying.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.status.CommonStatusCallback;

/**
 * target holds the RingBlePlugin in mode 0 and the failure message in mode 1. Which constructor is
 * used decides the mode.
 */
public final class StatusCallback implements CommonStatusCallback {

    public final ResultSender sender;
    public final Object target;
    public final int mode;

    public StatusCallback(RingBlePlugin plugin, ResultSender sender) {
        mode = 0;
        target = plugin;
        this.sender = sender;
    }

    public StatusCallback(RingBlePlugin plugin, ResultSender sender, String message) {
        mode = 1;
        this.sender = sender;
        target = message;
    }

    @Override
    public final void onSuccess(int state) {
        switch (mode) {
            case 0:
                ((RingBlePlugin) this.target).bindInfo().boundAddress = "";
                this.sender.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
                return;
            default:
                this.sender.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override
    public final void onFail(int state, int error) {
        switch (mode) {
            case 0:
                // Only the SDK's error code is sent; state is not used.
                this.sender.fail(error, "unbind failed");
                DHBleSdk.INSTANCE.dispose(this);
                return;
            default:
                String msg = (String) this.target;
                this.sender.fail(error, msg);
                DHBleSdk.INSTANCE.dispose(this);
        }
    }
}
