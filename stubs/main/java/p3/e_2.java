// Stand-in for kotlinx.coroutines.flow.FlowCollector (p3.e_2).
package p3;

import kotlin.coroutines.Continuation;

public interface e_2 {
    Object emit(Object value, Continuation continuation);
}
