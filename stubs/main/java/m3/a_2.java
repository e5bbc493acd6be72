// Stand-in for kotlinx.coroutines.AbstractCoroutine (m3.a_2).
package m3;

import app.context.CoroutineContext;

public abstract class a_2 {
    public final CoroutineContext parentContext;

    public a_2(CoroutineContext parentContext, boolean active) {
        this.parentContext = parentContext;
    }

    public boolean isScopedCoroutine() {
        return false;
    }

    public void afterCompletion(Object state) {
    }

    public void afterResume(Object state) {
        afterCompletion(state);
    }
}
