package app.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * List helpers as Kotlin's collections functions.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** A copy, so the source can change afterwards. */
    public static List toList(Collection items) {
        return new ArrayList(items);
    }

    /** A new list: the first items, then the second ones. */
    public static ArrayList plus(Collection first, Iterable second) {
        ArrayList result = new ArrayList(first);
        for (Object item : second) {
            result.add(item);
        }
        return result;
    }

    /** The items themselves when they are a collection already, otherwise a list of them. */
    public static Collection toCollection(Iterable items) {
        if (items instanceof Collection) {
            return (Collection) items;
        }
        ArrayList result = new ArrayList();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    /** An immutable one-item list. */
    public static List listOf(Object item) {
        return Collections.singletonList(item);
    }
}
