// Stand-in for kotlinx.coroutines.android.HandlerContext (n3.c_2), the Main dispatcher on a Handler.
package n3;

import android.os.Handler;

public final class c_2 {
    public final Handler handler;
    public final boolean invokeImmediately;

    public c_2(Handler handler, boolean invokeImmediately) {
        this.handler = handler;
        this.invokeImmediately = invokeImmediately;
    }
}
