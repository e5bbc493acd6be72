package r3;

import app.context.CoroutineContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Resumes continuation in two ways: afterCompletion goes through the intercepted continuation,
 * while afterResume resumes it directly on the calling thread.
 */
public class ScopeCoroutine extends AbstractCoroutine implements x2.d_2 {
    public final Continuation continuation;

    public ScopeCoroutine(Continuation continuation, CoroutineContext coroutineContext) {
        super(coroutineContext, true);
        this.continuation = continuation;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    @Override
    public final x2.d_2 getCallerFrame() {
        // Null when continuation is not an x2.d_2.
        if (this.continuation instanceof x2.d_2) {
            return (x2.d_2) this.continuation;
        }
        return null;
    }

    @Override
    public void afterCompletion(Object state) {
        Continuation intercepted = IntrinsicsKt.intercepted(this.continuation);
        DispatchedContinuationKt.resumeCancellableWith(CompletionStateKt.recoverResult(state), intercepted);
    }

    @Override
    public void afterResume(Object state) {
        this.continuation.resumeWith(CompletionStateKt.recoverResult(state));
    }
}
