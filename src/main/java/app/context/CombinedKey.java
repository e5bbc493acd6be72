/*
 * Provides one shared key instance, INSTANCE, with no state.
 */
package app.context;

public final class CombinedKey implements ContextKey {
    public static final CombinedKey INSTANCE = new CombinedKey();
}
