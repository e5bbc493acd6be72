package app.core;

/**
 * Marks a lazy value that is not computed yet, so that a computed null is told apart.
 */
public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
