// Stand-in for an R8-merged kotlinx class (a.a_2): the _COROUTINE._BOUNDARY marker and a suspend helper a.
package a;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class a_2 {
    public static Object a(Object first, Object second, ContinuationImpl continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }
}
