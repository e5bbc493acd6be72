/*
 * Immutable pair of two values with component-wise equality and a hash built from both values.
 * toString prints them as (first, second).
 */
package app.util;

import app.lang.NullCheckHelper;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        // Both components go through NullCheckHelper.areEqual, and the pairs are equal only if the
        // first and second components both match.
        if (!NullCheckHelper.areEqual(this.first, pair.first)) {
            return false;
        }
        return NullCheckHelper.areEqual(this.second, pair.second);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        // The hash is 31 * hash(first) + hash(second), with null counted as 0. For example, hashes
        // 2 and 5 give 62 + 5 = 67.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return hashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
