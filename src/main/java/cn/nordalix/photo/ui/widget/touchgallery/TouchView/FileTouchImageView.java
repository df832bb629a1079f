package cn.nordalix.photo.ui.widget.touchgallery.TouchView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable photo of the file pager; it shows its source as UrlTouchImageView does.
 */
public class FileTouchImageView extends UrlTouchImageView {

    public FileTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
