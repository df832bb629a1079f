package cn.nordalix.util.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * KeystoreCipher's fallback when the keystore cannot be used: the text in Base64, which
 * simpleDecrypt turns back.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static String simpleEncrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String simpleDecrypt(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
