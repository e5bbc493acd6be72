/*
 * Defines a keyed context that can be folded, searched by key, reduced by a key and combined with
 * another.
 */
package app.context;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    Object fold(Object initial, Function2 operation);

    ContextElement get(ContextKey key);

    CoroutineContext minusKey(ContextKey key);

    CoroutineContext plus(CoroutineContext context);
}
