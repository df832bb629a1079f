/*
 * Wraps one ExifInterface opened on an image path: setAttribute only changes the tags held in
 * memory, and nothing reaches the file until saveAttributes writes them back.
 */
package cn.nordalix.bizcore.helper;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Writes EXIF attributes into an image file.
 */
public class ExifAttributeWriter {

    private final ExifInterface exif;

    public ExifAttributeWriter(String imagePath) throws IOException {
        exif = new ExifInterface(imagePath);
    }

    public void setAttribute(String tag, String value) {
        exif.setAttribute(tag, value);
    }

    public void saveAttributes() throws IOException {
        exif.saveAttributes();
    }
}
