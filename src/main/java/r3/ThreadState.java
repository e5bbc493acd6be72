package r3;

import app.context.CoroutineContext;

/**
 * values and elements are parallel arrays of the same length. A negative size throws
 * NegativeArraySizeException.
 */
public final class ThreadState {
    public final Object[] values;
    public final m3.n_2[] elements;

    public ThreadState(int size, CoroutineContext coroutineContext) {
        this.values = new Object[size];
        this.elements = new m3.n_2[size];
    }
}
