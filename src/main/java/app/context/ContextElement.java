/*
 * Marks a context that is one entry and reports its own key.
 */
package app.context;

public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
