// Stand-in for kotlinx.coroutines.internal.DispatchedContinuationKt (r3.a_2).
package r3;

import kotlin.coroutines.Continuation;

public final class a_2 {
    public static void resumeCancellableWith(Object result, Continuation continuation) {
        // Only a DispatchedContinuation is resumed differently; any other continuation is resumed directly.
        continuation.resumeWith(result);
    }
}
