/*
 * Wraps a DeviceDataCallback so that only the first of onFail, onResult or onSuccess reaches the
 * delegate. That first call also unregisters the wrapper from ResponseParser and releases its key
 * in SingleSlotRegistry.
 */
package app.ble.ring;

import com.example.blesdk.blering.DeviceDataCallback;

public final class OnceDataCallback implements DeviceDataCallback {
    /**
     * Set by whichever outcome arrives first; every later outcome returns at once without touching
     * the delegate.
     */
    public boolean completed;
    public final int key;
    public final DeviceDataCallback delegate;

    public OnceDataCallback(int key, DeviceDataCallback delegate) {
        // Null check: a null delegate throws here rather than on the first event.
        delegate.getClass();
        this.key = key;
        this.delegate = delegate;
    }


    @Override
    public final void onFail(int code) {
        if (this.completed) {
            return;
        }

        if (!this.completed) {
            // Cleanup happens before the delegate is called, so the slot for this key is already
            // released when the delegate runs.
            this.completed = true;
            ResponseParser.getInstance().removeCallback(this);
            SingleSlotRegistry.release(this.key, this);
        }

        this.delegate.onFail(code);
    }

    @Override
    public final void onResult(Object data) {
        if (this.completed) {
            return;
        }
        if (!this.completed) {
            this.completed = true;
            ResponseParser.getInstance().removeCallback(this);
            SingleSlotRegistry.release(this.key, this);
        }

        this.delegate.onResult(data);
    }

    @Override
    public final void onSuccess() {
        if (this.completed) {
            return;
        }
        if (!this.completed) {
            this.completed = true;
            ResponseParser.getInstance().removeCallback(this);
            SingleSlotRegistry.release(this.key, this);
        }

        this.delegate.onSuccess();
    }
}
