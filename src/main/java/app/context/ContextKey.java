package app.context;

/**
 * The key an element is stored and looked up under. Keys have no members; CombinedKey compares by
 * identity.
 */
public interface ContextKey {
}
