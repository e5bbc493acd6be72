// Stand-in for kotlinx.coroutines.android.HandlerDispatcherKt: asHandler(looper, async = true).
package kotlinx.coroutines.android;

import android.os.Handler;
import android.os.Looper;

public final class HandlerDispatcherKt {
    public static Handler asHandler(Looper looper) {
        // Always uses createAsync, which needs API 28; kotlinx.coroutines falls back on older
        // APIs.
        return Handler.createAsync(looper);
    }
}
