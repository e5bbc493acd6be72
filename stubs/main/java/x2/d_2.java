// Stand-in for kotlin.coroutines.jvm.internal.CoroutineStackFrame (x2.d_2).
package x2;

public interface d_2 {
    d_2 getCallerFrame();
}
