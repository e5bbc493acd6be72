package app.context;

import functions.FoldOperation;

/**
 * A keyed collection of elements. plus and minusKey return the resulting context.
 */
public interface CoroutineContext {
    Object fold(Object initial, FoldOperation operation);

    ContextElement get(ContextKey key);

    CoroutineContext minusKey(ContextKey key);

    CoroutineContext plus(CoroutineContext context);
}
