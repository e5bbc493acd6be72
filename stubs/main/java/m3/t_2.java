// Stand-in for kotlinx.coroutines.CompletionStateKt (m3.t_2).
package m3;

public final class t_2 {
    public static Object recoverResult(Object state) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }
}
