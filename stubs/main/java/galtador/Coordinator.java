// Stand-in for a kotlinx.coroutines flow/channel owner (galtador.Coordinator) whose suspend frames galtador holds.
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface Coordinator {
    Object buffer(Object value, ContinuationImpl continuation);

    Object tryReceive(Object value, ContinuationImpl continuation);
}
