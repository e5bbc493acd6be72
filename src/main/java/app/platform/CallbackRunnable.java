package app.platform;

import reply.MethodResult;

/**
 * Hands the stored boolean to callback.success when run, so the reply can be posted to another
 * thread.
 */
public final class CallbackRunnable implements Runnable {
    public final MethodResult callback;
    public final boolean value;

    public CallbackRunnable(MethodResult callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        this.callback.success(this.value);
    }
}
