/*
 * Draws a filled, rounded rectangle behind the children in one colour, sized from the layout's own
 * padding. setShadowColor does not update the paint on its own; call refreshShadow afterwards to
 * apply the colour and redraw.
 */
package cn.nordalix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft shadow of the shadow colour around its content, inside its
 * padding.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private int shadowColor = Color.argb(40, 0, 0, 0);

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default, so without this call the shadow would never be
        // drawn.
        setWillNotDraw(false);
        refreshShadow();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void refreshShadow() {
        shadowPaint.setColor(shadowColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is inset by half of each padding, so it reaches halfway into the padding
        // around the content. For example, a left padding of 16px puts its left edge at 8px.
        shadowRect.set(getPaddingLeft() / 2f, getPaddingTop() / 2f,
                getWidth() - getPaddingRight() / 2f, getHeight() - getPaddingBottom() / 2f);
        // Both corner radii equal the left padding. Children are drawn after onDraw, so they
        // appear over the shadow.
        canvas.drawRoundRect(shadowRect, getPaddingLeft(), getPaddingLeft(), shadowPaint);
        super.onDraw(canvas);
    }
}
