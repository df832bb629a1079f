/*
 * Rounded-rectangle cut-out sized from a target's bounds. The rectangle is stored centered on the
 * origin. draw shifts it to the given center and grows it by padding on every side, and
 * updateTarget resizes it from the target's new bounds.
 */
package cn.nordalix.widget.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.nordalix.widget.materialshowcaseview.target.Target;

public class RoundedRectShape implements Shape {

    /**
     * Centered on (0,0). updateBounds rebuilds it whenever the width or height changes.
     */
    private Rect bounds;
    private boolean dynamic = true;
    private float cornerRadius = 10;
    /**
     * When true, the width is Integer.MAX_VALUE, so the rectangle spans any canvas width.
     */
    private boolean infiniteWidth = false;
    private int width = 0;
    private int height = 0;

    public RoundedRectShape(Rect bounds, boolean infiniteWidth){
        this.infiniteWidth = infiniteWidth;
        height = bounds.height();

        if (infiniteWidth) {
            width = Integer.MAX_VALUE;
        } else {
            width = bounds.width();
        }

        updateBounds();
    }

    /**
     * Halving truncates odd sizes: a width of 101 gives left -50 and right 50, which is 100 pixels
     * wide.
     */
    private void updateBounds() {
        bounds = new Rect(
                - width/2,
                - height/2,
                width/2,
                height/2
        );
    }


    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas, Paint eraser, int x, int y, int padding) {
        // Empty bounds, such as a zero height, skip drawing. Example: bounds (-50,-20,50,20) drawn
        // at (300,200) with padding 10 give the box from (240,170) to (360,230).
        if (!bounds.isEmpty()) {
            RectF box = new RectF(
                    bounds.left + x - padding,
                    bounds.top + y - padding,
                    bounds.right + x + padding,
                    bounds.bottom + y + padding
            );
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, eraser);
        }
    }

    @Override
    public void updateTarget(Target target) {
        // dynamic is never cleared here, so every call resizes the rectangle from the target.
        if (dynamic) {
            Rect boundsNew = target.getBounds();
            height = boundsNew.height();

            if (infiniteWidth) {
                width = Integer.MAX_VALUE;
            } else {
                width = boundsNew.width();
            }
            updateBounds();
        }

    }

}
