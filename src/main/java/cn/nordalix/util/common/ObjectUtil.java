/*
 * Compares two references so that two nulls are equal and a null never equals a non-null.
 */
package cn.nordalix.util.common;

/**
 * Null-safe equality.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
