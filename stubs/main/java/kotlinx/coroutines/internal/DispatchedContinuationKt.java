// Stand-in for kotlinx.coroutines.internal.DispatchedContinuationKt.
package kotlinx.coroutines.internal;

import kotlin.coroutines.Continuation;

public final class DispatchedContinuationKt {
    public static void resumeCancellableWith(Object result, Continuation continuation) {
        // Only a DispatchedContinuation is resumed differently; any other continuation is resumed directly.
        continuation.resumeWith(result);
    }
}
