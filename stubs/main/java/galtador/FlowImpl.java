// Stand-in for a kotlinx.coroutines flow owner (galtador.FlowImpl): queue is its channel (an BufferedChannel).
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.channels.BufferedChannel;

public abstract class FlowImpl {
    public Object queue;

    public abstract Object collect(ContinuationImpl continuation);
}
