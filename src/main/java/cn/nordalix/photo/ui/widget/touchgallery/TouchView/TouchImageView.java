/*
 * Extends the subsampling image view with the state GalleryViewPager reads to choose between
 * paging and panning: a minimum-scale check and two public edge flags. Images load from a Bitmap
 * or a path string via ImageSource.
 */
package cn.nordalix.photo.ui.widget.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class TouchImageView extends SubsamplingScaleImageView {

    int zoomMode = 0;
    float currentScale = 1f;
    float minScale = 1f;

    public boolean atLeftEdge = false;
    public boolean atRightEdge = false;


    public TouchImageView(Context context) {
        super(context);
        super.setClickable(true);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
    }

    /**
     * True only when zoomMode is 0 and currentScale exactly equals minScale; any nonzero zoomMode
     * counts as zoomed.
     */
    public boolean isAtMinScale() {
        if (zoomMode != 0) {
            return false;
        } else {
            return currentScale == minScale;
        }
    }

    public void setImageFromBitmap(Bitmap bmp) {
        setImage(ImageSource.bitmap(bmp));
    }

    public void setImageFromPath(String path) {
        setImage(ImageSource.uri(path));
    }
}
