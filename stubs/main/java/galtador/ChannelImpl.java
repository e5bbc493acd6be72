// Stand-in for a kotlinx.coroutines channel/flow owner (galtador.ChannelImpl) whose suspend frames galtador holds.
package galtador;

import kotlin.coroutines.Continuation;

public abstract class ChannelImpl {
    /** A state holder. */
    public interface State {
        Object getValue();
    }

    public State stateFlow;

    public abstract Object sendNonNull(Object value, boolean flag, x2.c_2 continuation);

    public static Object collect(ChannelImpl owner, x2.c_2 continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }

    public static Object consume(ChannelImpl owner, boolean flag, Continuation continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }

    public static Object emit(ChannelImpl owner, Object value, x2.c_2 continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }

    public static Object receive(ChannelImpl owner, x2.c_2 continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }

    public static Object subscribe(ChannelImpl owner, boolean flag, x2.c_2 continuation) {
        throw new UnsupportedOperationException("kotlinx.coroutines stand-in");
    }
}
