package cn.nordalix.util.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Photo processing: loading taken photos upright, the user-and-time watermark, saving.
 */
public final class ImageUtil {

    /**
     * Turn added to a camera photo's own rotation.
     */
    public static final int defaultRotation = 0;

    /**
     * The longest side a loaded photo keeps.
     */
    private static final int MAX_SIZE = 1600;

    private ImageUtil() {
    }

    /**
     * The photo at most MAX_SIZE on its longer side, turned by rotation.
     */
    public static Bitmap loadThumbnail(String path, int rotation) {
        Bitmap bitmap = BitmapUtils.decodeBitmap(path, MAX_SIZE, MAX_SIZE);
        return bitmap == null ? null : BitmapUtils.rotate(bitmap, rotation);
    }

    /**
     * The photo turned by rotation, cut to its middle square and scaled to size by size.
     */
    public static Bitmap loadSquareThumbnail(String path, int rotation, int size) {
        Bitmap bitmap = BitmapUtils.decodeBitmap(path, size, size);
        if (bitmap == null) return null;
        return BitmapUtils.scaleToSize(cropToSquare(BitmapUtils.rotate(bitmap, rotation)), size, size);
    }

    public static Bitmap cropToSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /**
     * The watermark text: the user's name and the current time.
     */
    public static String appendTimestamp(String userName) {
        return userName + " " + DateUtil.formatDateTime(DateUtil.now());
    }

    /**
     * A copy of the bitmap with the text in its bottom left corner; the copy unchanged for empty text.
     */
    public static Bitmap addTextWatermark(Bitmap bitmap, String text) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (TextUtils.isEmpty(text)) return result;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(result.getWidth() / 30f, 12f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float margin = paint.getTextSize();
        new Canvas(result).drawText(text, margin, result.getHeight() - margin, paint);
        return result;
    }

    /**
     * Writes the bitmap as WEBP or as JPEG.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean isWebp) {
        FileUtils.createParentDirs(path);
        try (OutputStream out = new FileOutputStream(new File(path))) {
            return bitmap.compress(isWebp ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
