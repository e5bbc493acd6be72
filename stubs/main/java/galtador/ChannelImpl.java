// Stand-in for a kotlinx.coroutines channel/flow owner (galtador.ChannelImpl) whose suspend frames galtador holds.
package galtador;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ChannelImpl {
    /** A state holder. */
    public interface State {
        Object getValue();
    }

    public State stateFlow;

    public abstract Object sendNonNull(Object value, boolean flag, ContinuationImpl continuation);

    /**
     * Every static helper here throws UnsupportedOperationException, unlike the kotlinx suspend
     * functions they imitate, which suspend or return a result.
     */
    public static Object collect(ChannelImpl owner, ContinuationImpl continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }

    public static Object consume(ChannelImpl owner, boolean flag, Continuation continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }

    public static Object emit(ChannelImpl owner, Object value, ContinuationImpl continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }

    public static Object receive(ChannelImpl owner, ContinuationImpl continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }

    public static Object subscribe(ChannelImpl owner, boolean flag, ContinuationImpl continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }
}
