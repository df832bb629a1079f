/*
 * Renders text as a QR code bitmap. ZXing encodes the text into a matrix of the requested size,
 * and each matrix cell becomes one black or white pixel. createQrBitmap only picks a square size
 * from the screen width and delegates to encodeQrBitmap.
 */
package cn.nordalix.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR codes as bitmaps, black on white.
 */
public final class QrCodeUtil {

    private QrCodeUtil() {
    }

    /**
     * Null when the content cannot be encoded.
     */
    public static Bitmap encodeQrBitmap(String content, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            // Pixels go in row-major order at index y * width + x, which is the layout
            // createBitmap reads when the stride equals the width.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // An encoding failure, or an argument the writer or Bitmap rejects (such as a zero
            // size), ends in null instead of an exception.
            return null;
        }
    }

    /**
     * A square code half as wide as the screen.
     */
    public static Bitmap createQrBitmap(Context context, String content) {
        // For example, a 1080-pixel-wide screen gives a 540 by 540 code. The context must not be
        // null here, because it is used directly.
        int size = context.getResources().getDisplayMetrics().widthPixels / 2;
        return encodeQrBitmap(content, size, size);
    }
}
