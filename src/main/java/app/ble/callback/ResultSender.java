/*
 * Wraps one pending method result so that it is answered at most once, and always on the handler's
 * thread. success, fail and cancel race on the called flag; the first to flip it posts its task,
 * and every later call returns without effect. A failure is sent as a map of code and msg through
 * ResultRunnable, which hands it to the result's success.
 */
package app.ble.callback;

import android.os.Handler;

import app.ble.ring.MainThreadTask;

import reply.MethodResult;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultSender {

    public final MethodResult result;
    public final Handler handler;
    /**
     * compareAndSet on this flag lets exactly one of success, fail or cancel win, even when they
     * run on different threads.
     */
    public final AtomicBoolean called = new AtomicBoolean(false);

    public ResultSender(MethodResult result, Handler handler) {
        this.result = result;
        this.handler = handler;
    }

    public final void success(HashMap args) {
        if (!this.called.compareAndSet(false, true)) {
            return;
        }
        this.handler.post(new ResultRunnable(this, args, 0));
    }

    public final void fail(int code, String message) {
        if (!this.called.compareAndSet(false, true)) {
            return;
        }
        HashMap<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("msg", message);
        this.handler.post(new ResultRunnable(this, error, 1));
    }

    public final void cancel() {
        if (!this.called.compareAndSet(false, true)) {
            return;
        }
        this.handler.post(new MainThreadTask(7, this.result));
    }

}
