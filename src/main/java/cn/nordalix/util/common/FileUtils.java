package cn.nordalix.util.common;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers on paths. The boolean ones report failure instead of throwing.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * True when the path names an existing file (not a folder).
     */
    public static boolean isRegularFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        createParentDirs(to);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Moves by renaming, or by copying and deleting across file systems.
     */
    public static boolean moveFileByPath(String from, String to) {
        createParentDirs(to);
        if (new File(from).renameTo(new File(to))) return true;
        return copyFile(from, to) && new File(from).delete();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        return file.delete() || !file.exists();
    }

    /**
     * Creates the folders the path needs: a path ending in a separator is itself a folder. Returns
     * whether they exist afterwards.
     */
    public static boolean createParentDirs(String path) {
        File dir = path.endsWith(File.separator) ? new File(path) : new File(path).getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        return dir == null || dir.isDirectory();
    }

    /**
     * Creates the folder and a ".nomedia" file in it, so the gallery leaves its pictures out.
     */
    public static void createNoMediaFile(String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        try {
            new File(folder, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /**
     * The md5 of the file's bytes.
     */
    public static String getFileMd5(String path) {
        return FileMd5Util.getMd5(new File(path));
    }

    /**
     * The MIME type for a file suffix such as "pdf", or "*&#47;*" when unknown.
     */
    public static String getMimeType(String suffix) {
        String type = suffix == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase());
        return type == null ? "*/*" : type;
    }

    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readFileToString(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean writeStringToFile(String path, String text) {
        createParentDirs(path);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String readText(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
    }
}
