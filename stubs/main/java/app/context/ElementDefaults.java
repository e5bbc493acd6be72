// Stand-in for kotlin.coroutines.CoroutineContext.Element's default get and minusKey.
package app.context;

import java.util.Objects;

public final class ElementDefaults {
    public static ContextElement get(ContextElement element, ContextKey key) {
        return Objects.equals(element.getKey(), key) ? element : null;
    }

    public static CoroutineContext minusKey(ContextElement element, ContextKey key) {
        return Objects.equals(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }
}
