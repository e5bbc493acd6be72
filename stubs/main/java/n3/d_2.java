// Stand-in for kotlinx.coroutines.android.HandlerDispatcherKt (n3.d_2): a = asHandler(looper, async = true).
package n3;

import android.os.Handler;
import android.os.Looper;

public final class d_2 {
    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }
}
