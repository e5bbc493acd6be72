/*
 * Lazy holder with no locking: getValue builds a DataSyncHandler when value holds the
 * UninitializedValue marker, then clears factory. Nothing is synchronized, so two threads calling
 * at once may each build a handler.
 */
package app.util;

import app.ble.ring.DataSyncHandler;
import app.ble.ring.ObjectFactory;
import app.core.UninitializedValue;

import java.io.Serializable;

public final class UnsafeLazy implements Serializable {
    public Object value;

    public final Object getValue() {
        if (value == UninitializedValue.INSTANCE) {
            // factory is only null-checked here, never called; a null factory throws before a
            // handler is built.
            factory.getClass();
            value = new DataSyncHandler();
            factory = null;
        }
        return value;
    }

    @Override
    public final String toString() {
        return value != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public ObjectFactory factory;
}
