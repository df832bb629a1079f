/*
 * Paints a horizontal gradient progress bar over a CardView, its width being the share
 * currentCount / maxCount of the view's width. The view size is captured by a pre-draw listener
 * once the view is laid out. setCurrentCount clamps the count to maxCount and redraws.
 */
package cn.nordalix.measure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.cardview.widget.CardView;

public class ProgressCardView extends CardView {
    /**
     * With null positions, the three colours are spread evenly from the left edge to the end of
     * the bar.
     */
    private static final int[] GRADIENT_COLORS = new int[]{
            Color.parseColor("#57C5FF"),
            Color.parseColor("#738FD7EE"),
            Color.parseColor("#008FD7EE")
    };

    private Paint progressPaint;
    /**
     * Starts at 1. setMaxCount neither clamps currentCount nor redraws, so set the maximum before
     * the count.
     */
    private long maxCount = 1;
    private long currentCount;
    /**
     * Passed straight to drawRoundRect, so it is in pixels.
     */
    private int cornerRadius = 9;
    private int viewWidth;
    private int viewHeight;
    private LinearGradient progressGradient;

    public ProgressCardView(Context context) {
        super(context);
        initPaint();
    }

    public ProgressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProgressCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, 3 of 4 on a view 400 px wide gives 0.75 × 400 = 300 px. Before the first
        // pre-draw the width is 0, so nothing is drawn. The gradient is rebuilt on each draw so it
        // spans the current bar width.
        float ratio = (float) currentCount / maxCount;
        float progressWidth = ratio * viewWidth;
        if (progressWidth != 0) {
            progressGradient = new LinearGradient(0, 0, progressWidth, 0,
                    GRADIENT_COLORS, null, Shader.TileMode.CLAMP);

            progressPaint.setShader(progressGradient);
            RectF rect = new RectF(0, 0, progressWidth, viewHeight);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Waits for a non-zero size and then removes itself, so each listener that is
                // added reads the size once.
                if (getWidth() > 0 && getHeight() > 0) {
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    public void setCurrentCount(long currentCount) {
        this.currentCount = currentCount > this.maxCount ? this.maxCount : currentCount;
        invalidate();
    }

    public void setMaxCount(long maxCount) {
        this.maxCount = maxCount;
    }
}
