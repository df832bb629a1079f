/*
 * Shape that draws nothing, ignores target updates and reports zero height, usable where a Shape
 * is required but no cut-out should appear.
 */
package cn.nordalix.widget.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.nordalix.widget.materialshowcaseview.target.Target;

public class EmptyShape implements Shape {


    public EmptyShape() {
    }

    @Override
    public void draw(Canvas canvas, Paint eraser, int x, int y, int padding) {

    }

    @Override
    public void updateTarget(Target target) {

    }


    @Override
    public int getHeight() {
        return 0;
    }
}
