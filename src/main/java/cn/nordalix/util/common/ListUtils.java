package cn.nordalix.util.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small list helpers: null counts as empty.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The items' texts with the separator between them; "" for null or empty.
     */
    public static String join(String separator, Collection<?> items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (builder.length() > 0) builder.append(separator);
                builder.append(item);
            }
        }
        return builder.toString();
    }

    /**
     * The list cut into consecutive pieces of the given size, the last one possibly shorter.
     */
    public static <T> List<List<T>> partition(int size, List<T> list) {
        List<List<T>> parts = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i += size) {
                parts.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
            }
        }
        return parts;
    }
}
