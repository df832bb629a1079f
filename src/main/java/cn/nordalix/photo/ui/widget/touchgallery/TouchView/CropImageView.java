package cn.nordalix.photo.ui.widget.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.AttributeSet;

import java.io.FileOutputStream;

/**
 * The crop screen's image: the user pans and zooms it inside the square frame, and cropAndSave writes
 * the part in view back over the image file (as WebP or JPEG). Before the image is laid out the
 * centered square is taken.
 */
public class CropImageView extends TouchImageView {

    private String imagePath;
    private boolean isWebp;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        setImageFromPath(imagePath);
    }

    public void setIsWebp(boolean isWebp) {
        this.isWebp = isWebp;
    }

    /**
     * Returns the path written, or "" when the image cannot be read or written.
     */
    public String cropAndSave() {
        Bitmap source = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (source == null) {
            return "";
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        PointF topLeft = isReady() ? viewToSourceCoord(0, 0) : null;
        PointF bottomRight = isReady() ? viewToSourceCoord(getWidth(), getHeight()) : null;
        if (topLeft != null && bottomRight != null) {
            left = Math.max(0, (int) topLeft.x);
            top = Math.max(0, (int) topLeft.y);
            size = Math.min(Math.min((int) (bottomRight.x - topLeft.x), (int) (bottomRight.y - topLeft.y)),
                    Math.min(source.getWidth() - left, source.getHeight() - top));
        }
        if (size <= 0) {
            source.recycle();
            return "";
        }
        Bitmap cropped = Bitmap.createBitmap(source, left, top, size, size);
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(isWebp ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG, 90, out);
            return imagePath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cropped != source) {
                cropped.recycle();
            }
            source.recycle();
        }
    }

    public void recycleBitmap() {
        recycle();
    }
}
