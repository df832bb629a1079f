/*
 * Builds an occurrence count per element for each side, using equals and hashCode, and compares
 * the two maps, so duplicates must match in number: [a, a, b] equals [b, a, a] but not [a, b, b].
 */
package cn.nordalix.util.common;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Compares collections by their elements, in any order; null counts as empty.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEqual(Collection<?> a, Collection<?> b) {
        // If either side is null or empty, the two are equal only when both are.
        if (ListUtils.isEmpty(a) || ListUtils.isEmpty(b)) {
            return ListUtils.isEmpty(a) && ListUtils.isEmpty(b);
        }
        return a.size() == b.size() && counts(a).equals(counts(b));
    }

    private static Map<Object, Integer> counts(Collection<?> c) {
        Map<Object, Integer> m = new HashMap<Object, Integer>();
        for (Object o : c) {
            Integer n = m.get(o);
            m.put(o, n == null ? 1 : n + 1);
        }
        return m;
    }
}
