package app.platform;

/**
 * Hands the stored boolean to callback.c when run, so the reply can be posted to another thread.
 */
public final class CallbackRunnable implements Runnable {
    public final h2.l_2 callback;
    public final boolean value;

    public CallbackRunnable(h2.l_2 callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        h2.l_2 result = this.callback;
        Boolean valueOf = Boolean.valueOf(this.value);
        result.c(valueOf);
    }
}
