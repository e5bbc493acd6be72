/*
 * Forwards each message it receives to a HandlerCallback on the main thread. It holds that
 * callback only weakly, so the handler does not keep it alive.
 */
package app.ble.ring;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.blesdk.rwbaselibrary.HandlerCallback;

import java.lang.ref.WeakReference;

/**
 * 持有 HandlerCallback 的弱引用，在主线程把消息转交给它。
 */
public final class CallbackHandler extends Handler {
    public final WeakReference<HandlerCallback> listener;

    public CallbackHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(callback);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Once the callback has been garbage collected, messages are dropped silently.
        HandlerCallback callback = listener.get();
        if (callback == null) return;
        callback.onMessage(msg);
    }
}
