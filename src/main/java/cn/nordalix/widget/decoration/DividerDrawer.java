/*
 * Static helpers that place a divider drawable beside a child view and draw it on the given
 * canvas. Each one starts from the child's current edges, pushes outward by the child's margins,
 * sizes the strip from the drawable's intrinsic width or height, then calls setBounds followed by
 * draw. The caller passes the child's layout params already cast to MarginLayoutParams.
 */
package cn.nordalix.widget.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class DividerDrawer {

    public static void drawBottomOverflowDivider(Canvas canvas,
                                                 Drawable divider,
                                                 View child,
                                                 ViewGroup.MarginLayoutParams params) {
        // Widened by one divider width on each side so the strip also covers neighbouring vertical
        // dividers; e.g. left 100, leftMargin 10 and width 2 give 88, and right 300 with
        // rightMargin 10 gives 312.
        int left = child.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
        int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + divider.getIntrinsicHeight();

        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    public static void drawBottomDivider(Canvas canvas,
                                         Drawable divider,
                                         View child,
                                         ViewGroup.MarginLayoutParams params) {
        int left = child.getLeft() - params.leftMargin;
        int right = child.getRight() + params.rightMargin;
        // The strip starts just below the bottom margin: bottom 200, bottomMargin 5 and height 2
        // give top 205 and bottom 207.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + divider.getIntrinsicHeight();

        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    public static void drawLeftDivider(Canvas canvas,
                                         Drawable divider,
                                         View child,
                                         ViewGroup.MarginLayoutParams params) {
        // Extended by one divider height above and below, so this vertical strip meets the
        // horizontal ones at the corners.
        int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
        int bottom = child.getBottom() + params.bottomMargin + divider.getIntrinsicHeight();
        int left = child.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
        int right = left + divider.getIntrinsicWidth();

        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    public static void drawRightDivider(Canvas canvas,
                                       Drawable divider,
                                       View child,
                                       ViewGroup.MarginLayoutParams params) {
        int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
        int bottom = child.getBottom() + params.bottomMargin + divider.getIntrinsicHeight();
        // Starts just past the right margin and grows outward by the divider's width.
        int left = child.getRight() + params.rightMargin ;
        int right = left + divider.getIntrinsicWidth();

        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }
}
