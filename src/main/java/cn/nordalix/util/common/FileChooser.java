/*
 * chooseFiles launches an ACTION_GET_CONTENT chooser from the activity, and the activity must pass
 * its onActivityResult arguments on to handleActivityResult. That method copies each returned
 * content Uri into a fresh folder under the cache and collects the copies. getChosenFiles returns
 * that same list object each time, so each accepted result replaces what an earlier caller holds.
 */
package cn.nordalix.util.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick files through the system picker and copies them into the app's cache, so
 * that they can be read as plain files.
 */
public class FileChooser {

    /**
     * handleActivityResult checks this request code and ignores any result carrying another.
     */
    private static final int REQUEST_CHOOSE_FILES = 0x4643;

    private final Activity activity;
    private final List<File> chosenFiles = new ArrayList<>();

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the picker for the given MIME types (all when empty); false when no app can pick files.
     */
    public boolean chooseFiles(List<String> mimeTypes, String title, boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The type is set to all files so that EXTRA_MIME_TYPES can narrow it to several types at
        // once, which one type string cannot express.
        intent.setType("*/*");
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        // Pickers that honour this return several Uris in ClipData, which handleActivityResult
        // reads first.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, title), REQUEST_CHOOSE_FILES);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the result is the picker's and files were chosen; they are then in getChosenFiles.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILES || resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        // Cleared before copying, so the list holds only this result's files.
        chosenFiles.clear();
        ClipData clip = data.getClipData();
        // Several picks arrive in ClipData and a single one in getData; reading the clip first
        // keeps a picker that fills both from having its item copied twice.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) copy(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            copy(data.getData());
        }
        return !chosenFiles.isEmpty();
    }

    public List<File> getChosenFiles() {
        return chosenFiles;
    }

    private void copy(Uri uri) {
        // Each copy gets its own folder, named by the time and the number of files copied so far,
        // so two picks with the same display name do not overwrite each other; for example, the
        // third file goes into chosen_files/millis_2.
        File dir = new File(new File(activity.getCacheDir(), "chosen_files"), System.currentTimeMillis() + "_" + chosenFiles.size());
        dir.mkdirs();
        // A slash in the name would point into a subfolder, so it is replaced with an underscore.
        File file = new File(dir, displayName(uri).replace('/', '_'));
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            chosenFiles.add(file);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // When the provider gives no name, the current time in millis serves as the file name,
        // with no suffix.
        return String.valueOf(System.currentTimeMillis());
    }
}
