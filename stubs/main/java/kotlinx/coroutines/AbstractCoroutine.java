// Stand-in for kotlinx.coroutines.AbstractCoroutine.
package kotlinx.coroutines;

import app.context.CoroutineContext;

public abstract class AbstractCoroutine {
    public final CoroutineContext parentContext;

    /**
     * The active flag is ignored here; kotlinx.coroutines uses it to pick the job's starting
     * state.
     */
    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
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
