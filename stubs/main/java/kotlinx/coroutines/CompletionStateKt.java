// Stand-in for kotlinx.coroutines.CompletionStateKt.
package kotlinx.coroutines;


public final class CompletionStateKt {
    /**
     * Always throws, whereas kotlinx.coroutines turns the state into a success or failure result.
     */
    public static Object recoverResult(Object state) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }
}
