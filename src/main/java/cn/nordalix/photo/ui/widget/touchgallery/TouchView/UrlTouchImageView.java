/*
 * Shows one zoomable image in a frame, with a TouchImageView child created in code and stretched
 * to fill the frame. setUrl keeps the source for getUrl and picks how to load it. A path to an
 * existing file is decoded directly, and any other string is fetched with Glide as a bitmap.
 * setFilePath always takes the direct path. A tap on the child goes to the ActionListener when one
 * is set.
 */
package cn.nordalix.photo.ui.widget.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import cn.nordalix.photo.ui.widget.listener.ActionListener;

/**
 * A zoomable photo page: a TouchImageView filling this frame, showing a local file or, when the source
 * is no file on this device, the image loaded from its address. A tap on the photo is passed to the
 * listener.
 */
public class UrlTouchImageView extends FrameLayout {

    private final TouchImageView imageView;
    private String url;
    private String filePath;
    private ActionListener listener;

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new TouchImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onAction();
                }
            }
        });
    }

    public TouchImageView getImageView() {
        return imageView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // A null source is stored but loads nothing, so the image shown before stays.
        if (url == null) {
            return;
        }
        // Only a path naming an existing regular file is decoded locally. A directory path or an
        // address goes to Glide.
        if (new File(url).isFile()) {
            imageView.setImageFromPath(url);
            return;
        }
        // Glide's request is tied to this view's context, and the bitmap reaches the touch view
        // once it is ready.
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageFromBitmap(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // Unlike setUrl, this does no file check and never falls back to Glide.
        imageView.setImageFromPath(filePath);
    }

    public ActionListener getListener() {
        return listener;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
