/*
 * Lazy holder whose volatile value field lets readers skip the lock once a value is stored. The
 * provider is released after its single successful run, and toString never triggers the
 * computation.
 */
package app.util;

import app.core.UninitializedValue;
import app.function.ValueProvider;

import java.io.Serializable;

/**
 * Computes the value on the first getValue and shares it across threads. The UninitializedValue
 * marker tells "not computed" apart from a computed null.
 */
public final class SafeLazy implements Serializable {
    public volatile Object value;
    public ValueProvider initializer;
    public final Object lock;

    public SafeLazy(ValueProvider initializer) {
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        // The lock is the instance itself, so outside code that synchronizes on this object
        // competes with initialization.
        this.lock = this;
    }

    public final Object getValue() {
        Object local = this.value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        // Fast path: any value other than the marker, a computed null included, is returned
        // without locking.
        if (local != uninitialized) {
            return local;
        }
        // double-checked initialization under the lock
        synchronized (this.lock) {
            Object local2 = this.value;
            // Re-reading under the lock catches a value stored by another thread in the meantime,
            // so the provider runs at most once successfully.
            if (local2 == uninitialized) {
                ValueProvider initializer = this.initializer;
                initializer.getClass();
                // If invoke throws, value stays the marker and the initializer is kept, so a later
                // getValue tries again.
                local2 = initializer.invoke();
                this.value = local2;
                // Once the value is stored the provider is never needed again, so dropping it lets
                // it be collected.
                this.initializer = null;
            }
            return local2;
        }
    }

    public final boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    @Override
    public final String toString() {
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
