package r3;

import app.context.CoroutineContext;

/**
 * a and b are parallel arrays of the same length. A negative size throws
 * NegativeArraySizeException.
 */
public final class v_2 {
    public final Object[] a;
    public final m3.n_2[] b;

    public v_2(int size, CoroutineContext coroutineContext) {
        this.a = new Object[size];
        this.b = new m3.n_2[size];
    }
}
