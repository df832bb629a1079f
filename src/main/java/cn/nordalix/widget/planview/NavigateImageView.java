/*
 * Image view that overlays a rectangle given by setViewport, clamped to the view's bounds, and
 * fills a view-sized rectangle in the theme colour, using paints made by PaintFactory. Each
 * setViewport call stores the rectangle and invalidates the view. onDraw then paints the image
 * through the superclass, then the viewport rectangle, then the background.
 */
package cn.nordalix.widget.planview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.nordalix.widget.PaintFactory;
import cn.nordalix.widget.R;

@SuppressLint("AppCompatCustomView")
public class NavigateImageView extends ImageView {
    private RectF viewportRect = new RectF();
    private Paint viewportPaint;
    private Paint backgroundPaint;

    public NavigateImageView(Context context) {
        this(context, null);
    }

    public NavigateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        viewportPaint = PaintFactory.createPaint(getContext());
        viewportPaint.setColor(Color.RED);
        backgroundPaint = PaintFactory.createPaint(getContext());
        backgroundPaint.setColor(getResources().getColor(R.color.theme_primary));
    }


    /**
     * Only edges that leave the view are pulled in: left and top to 0, right and bottom to the
     * width and height, and their order is not checked. Example: (-10, 5, 500, 300) in a 400×200
     * view becomes (0, 5, 400, 200).
     */
    public void setViewport(float left, float top, float right, float bottom) {
        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;
        right = right > getWidth() ? getWidth() : right;
        bottom = bottom > getHeight() ? getHeight() : bottom;

        viewportRect.set(left, top, right, bottom);
        invalidate();
    }

    /**
     * Rebuilds the full-view rectangle on each draw, so it follows size changes.
     */
    private void drawBackground(Canvas canvas) {
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRect(rect, Path.Direction.CW);
        canvas.drawPath(path, backgroundPaint);
    }

    private void drawViewport(Canvas canvas) {
        if (viewportRect != null) {
            Path path = new Path();
            path.addRect(viewportRect, Path.Direction.CW);
            canvas.drawPath(path, viewportPaint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawViewport(canvas);
        drawBackground(canvas);
    }
}
