/*
 * Provides the empty context. Lookups find nothing, folding returns the initial value unchanged,
 * and removing a key returns itself. Adding a context returns that context, so this is the
 * identity for plus.
 */
package app.context;

import kotlin.jvm.functions.Function2;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    /**
     * The other classes test for emptiness with == against this instance.
     */
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public ContextElement get(ContextKey key) {
        return null;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return context;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return this;
    }

    public int hashCode() {
        // Every empty context hashes to the same constant.
        return 0;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }
}
