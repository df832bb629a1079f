/*
 * Builds Paint objects for the plan views, a new instance on every call, so a caller can change
 * one without affecting others. Sizes are given in dp and sp and converted to pixels from the
 * context's display metrics.
 */
package cn.nordalix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Paints shared by the plan views.
 */
public class PaintFactory {

    public static Paint createPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // One dp of stroke, for example 3 pixels at a density of 3.0.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
        return paint;
    }

    public static Paint createPinPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Bitmap filtering smooths pins that are drawn scaled.
        paint.setFilterBitmap(true);
        return paint;
    }

    public static Paint createLabelPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // A size of 12sp follows the user's font scale as well as the screen density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        return paint;
    }
}
