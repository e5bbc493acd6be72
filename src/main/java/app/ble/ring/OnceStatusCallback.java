/*
 * Adapts a CustomStatusCallback to DeviceDataCallback with one-shot behaviour. The first outcome
 * unregisters the wrapper from ResponseParser and releases its key in SingleSlotRegistry, and
 * later outcomes are ignored.
 */
package app.ble.ring;

import com.example.blesdk.blering.DeviceDataCallback;
import com.example.blesdk.callback.status.CustomStatusCallback;

public final class OnceStatusCallback implements DeviceDataCallback {
    public boolean completed;
    public final int key;
    public final CustomStatusCallback delegate;

    /**
     * Unlike the data wrapper, this constructor does not null-check the delegate, so a null
     * delegate fails only when onFail or onSuccess is forwarded.
     */
    public OnceStatusCallback(int key, CustomStatusCallback delegate) {
        this.key = key;
        this.delegate = delegate;
    }


    @Override
    public final void onFail(int code) {
        if (this.completed) {
            return;
        }

        if (!this.completed) {
            this.completed = true;
            ResponseParser.getInstance().removeCallback(this);
            SingleSlotRegistry.release(this.key, this);
        }

        this.delegate.onFail(code);
    }

    @Override
    public final void onResult(Object result) {
        if (this.completed || this.completed) {
            return;
        }

        // A result settles the wrapper and frees its slot but is not passed on; the delegate
        // receives only onFail and onSuccess.
        this.completed = true;
        ResponseParser.getInstance().removeCallback(this);
        SingleSlotRegistry.release(this.key, this);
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
