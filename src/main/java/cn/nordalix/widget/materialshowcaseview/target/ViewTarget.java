/*
 * Target backed by a view, reporting its center and bounds in window coordinates.
 */
package cn.nordalix.widget.materialshowcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target{

    private final View view;

    public ViewTarget(View view){
        this.view = view;
    }

    /**
     * The center uses the laid-out width and height. These are 0 before layout, so at that point
     * the center is the view's top-left corner.
     */
    @Override
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0] + view.getWidth()/2;
        int y = location[1] + view.getHeight()/2;
        return new Point(x, y);
    }

    /**
     * The bounds use the measured sizes instead. They reflect the last measure pass and can differ
     * from the sizes that getPoint uses.
     */
    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(
                location[0],
                location[1],
                location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight()
        );
    }
}
