// Stand-in for a kotlinx.coroutines flow owner (galtador.FlowImpl): queue is its channel (an o3.c_2).
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class FlowImpl {
    public Object queue;

    public abstract Object collect(ContinuationImpl continuation);
}
