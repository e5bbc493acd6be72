// Stand-in for kotlinx.coroutines.AbstractCoroutine (m3.a_2): F = isScopedCoroutine, m = afterCompletion, n = afterResume.
package m3;

import app.context.CoroutineContext;

public abstract class a_2 {
    public final CoroutineContext parentContext;

    public a_2(CoroutineContext parentContext, boolean active) {
        this.parentContext = parentContext;
    }

    public boolean F() {
        return false;
    }

    public void m(Object state) {
    }

    public void n(Object state) {
        m(state);
    }
}
