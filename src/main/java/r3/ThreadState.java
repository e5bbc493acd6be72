package r3;

import app.context.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

/**
 * values and elements are parallel arrays of the same length. A negative size throws
 * NegativeArraySizeException.
 */
public final class ThreadState {
    public final Object[] values;
    public final ThreadContextElement[] elements;

    public ThreadState(int size, CoroutineContext coroutineContext) {
        this.values = new Object[size];
        this.elements = new ThreadContextElement[size];
    }
}
