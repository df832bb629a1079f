package cn.nordalix.util.common;

import java.util.Collection;
import java.util.HashSet;

/**
 * Compares collections by their elements, in any order; null counts as empty.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEqual(Collection<?> a, Collection<?> b) {
        if (ListUtils.isEmpty(a) || ListUtils.isEmpty(b)) {
            return ListUtils.isEmpty(a) && ListUtils.isEmpty(b);
        }
        return a.size() == b.size() && new HashSet<Object>(a).equals(new HashSet<Object>(b));
    }
}
