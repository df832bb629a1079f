/*
 * Both public methods feed bytes into a fresh MD5 MessageDigest and pass the 16-byte result to
 * hex, which prints each byte as two digits. getMd5 streams the file in 8 KB chunks, so a large
 * file is never held in memory at once.
 */
package cn.nordalix.util.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits; files are known to the server by theirs.
 */
public final class FileMd5Util {

    private FileMd5Util() {
    }

    /**
     * The md5 of the file's bytes, or "" when it cannot be read.
     */
    public static String getMd5(File file) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) digest.update(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file gives "", which no real 32-digit digest equals.
            return "";
        }
        return hex(digest.digest());
    }

    public static String getStringMd5(String text) {
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        // The formatter treats a negative byte as unsigned, so -1 prints as ff and 10 as 0a.
        for (byte b : bytes) builder.append(String.format("%02x", b));
        return builder.toString();
    }
}
