/*
 * Base for an element that is also a one-entry context identified by its key. Lookup and removal
 * defer to ElementDefaults, and fold applies the operation to this element once. plus returns this
 * when given the empty context and otherwise folds the other context onto this one with a
 * ContextFold.
 */
package app.context;

import kotlin.jvm.functions.Function2;

public abstract class AbstractContextElement implements ContextElement {
    public final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public ContextElement get(ContextKey key) {
        return ElementDefaults.get(this, key);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return ElementDefaults.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // The identity check against the empty singleton skips the fold when there is nothing to
        // add.
        if (context != EmptyCoroutineContext.INSTANCE) {
            return (CoroutineContext) context.fold(this, new ContextFold(9));
        }
        return this;
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }
}
