package cn.nordalix.util.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * A drawable resource tinted in one colour; the drawable is copied, so other users of the
 * resource keep theirs.
 */
public final class DrawableTinter {

    private DrawableTinter() {
    }

    public static Drawable tintDrawableByColorRes(Context context, int drawableRes, int colorRes) {
        return tint(context, drawableRes, ContextCompat.getColor(context, colorRes));
    }

    /**
     * colorHex as "#RRGGBB" or "#AARRGGBB"; an unreadable colour leaves the drawable as it is.
     */
    public static Drawable tintDrawableByHex(Context context, int drawableRes, String colorHex) {
        try {
            return tint(context, drawableRes, Color.parseColor(colorHex));
        } catch (RuntimeException e) {
            return ContextCompat.getDrawable(context, drawableRes);
        }
    }

    private static Drawable tint(Context context, int drawableRes, int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
