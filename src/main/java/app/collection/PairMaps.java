package app.collection;

import app.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PairMaps {

    private PairMaps() {
    }

    /** A map in the pairs' order; a later pair with the same key replaces the value. */
    public static Map toMap(Pair[] pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
