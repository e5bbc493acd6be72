// Stand-in for kotlinx.coroutines.CompletionStateKt (m3.t_2): g = recoverResult.
package m3;

public final class t_2 {
    public static Object g(Object state) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }
}
