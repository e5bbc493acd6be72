package r3;

import app.context.CoroutineContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Resumes continuation in two ways: m goes through the intercepted continuation, while n resumes it
 * directly on the calling thread.
 */
public class ScopeCoroutine extends m3.a_2 implements x2.d_2 {
    public final Continuation continuation;

    public ScopeCoroutine(Continuation continuation, CoroutineContext coroutineContext) {
        super(coroutineContext, true);
        this.continuation = continuation;
    }

    @Override
    public final boolean F() {
        return true;
    }

    @Override
    public final x2.d_2 b() {
        // Null when continuation is not an x2.d_2.
        if (this.continuation instanceof x2.d_2) {
            return (x2.d_2) this.continuation;
        }
        return null;
    }

    @Override
    public void m(Object state) {
        Continuation intercepted = IntrinsicsKt.intercepted(this.continuation);
        a_2.h(m3.t_2.g(state), intercepted);
    }

    @Override
    public void n(Object state) {
        this.continuation.resumeWith(m3.t_2.g(state));
    }
}
