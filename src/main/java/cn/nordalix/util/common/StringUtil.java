package cn.nordalix.util.common;

import android.util.Patterns;

import java.util.UUID;

/**
 * Text helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * A new random id of 32 hex digits.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public static boolean isWebUrl(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }

    /**
     * The number in the text, or null when there is none.
     */
    public static Double parseDoubleSafe(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
