package app.lang;

import kotlin.UninitializedPropertyAccessException;

/**
 * Equality and lateinit checks, as Kotlin's Intrinsics does them.
 */
public final class NullCheckHelper {

    private NullCheckHelper() {
    }

    // null equals only null
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Throws for a lateinit property read before it was set. */
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}
