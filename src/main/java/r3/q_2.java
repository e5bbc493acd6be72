package r3;

import app.context.CoroutineContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Resumes g in two ways: m goes through the intercepted continuation, while n resumes g directly
 * on the calling thread.
 */
public class q_2 extends m3.a_2 implements x2.d_2 {
    public final Continuation g;

    public q_2(Continuation continuation, CoroutineContext coroutineContext) {
        super(coroutineContext, true);
        this.g = continuation;
    }

    @Override
    public final boolean F() {
        return true;
    }

    @Override
    public final x2.d_2 b() {
        Continuation continuation = this.g;
        // Null when g is not an x2.d_2.
        if (continuation instanceof x2.d_2) {
            return (x2.d_2) continuation;
        }
        return null;
    }

    @Override
    public void m(Object state) {
        Continuation intercepted = IntrinsicsKt.intercepted(this.g);
        a_2.h(m3.t_2.g(state), intercepted);
    }

    @Override
    public void n(Object state) {
        this.g.resumeWith(m3.t_2.g(state));
    }
}
