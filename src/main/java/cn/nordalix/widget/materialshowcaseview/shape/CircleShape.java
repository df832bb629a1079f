/*
 * Circular cut-out whose radius can follow a target's bounds: draw erases a circle of radius plus
 * padding around the given center, and updateTarget resizes it to the target.
 */
package cn.nordalix.widget.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.nordalix.widget.materialshowcaseview.target.Target;

public class CircleShape implements Shape{

    /**
     * Default radius used by the no-argument constructor.
     */
    private int radius = 200;
    /**
     * Never changed here, so updateTarget always recomputes the radius, even for a circle built
     * from an explicit radius.
     */
    private boolean adjustToTarget = true;

    /**
     * 根据外接矩形计算半径，取较长边的一半
     */
    public static int computeRadius(Rect bounds){
        // Example: bounds 300 wide and 100 high give a radius of 150, half of the longer side.
        return Math.max(bounds.width(), bounds.height())/2;
    }

    public CircleShape(){}

    /**
     * 创建一个圆形的形状。 半径将调整为匹配目标的大小
     */
    public CircleShape(Target target){
        this(target.getBounds());
    }

    /**
     * 从界限创建一个圆形形状
     */
    public CircleShape(Rect bounds){
        this(computeRadius(bounds));
    }

    /**
     * 创建圆形半径为半径
     */
    public CircleShape(int radius){
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, Paint eraser, int x, int y, int padding) {
        // A radius of zero or below draws nothing. Padding enlarges the drawn circle but does not
        // change getHeight.
        if (radius > 0) {
            canvas.drawCircle(x, y, radius + padding, eraser);
        }
    }

    @Override
    public int getHeight() {
        return radius * 2;
    }

    @Override
    public void updateTarget(Target target) {
        if (adjustToTarget) {
            radius = computeRadius(target.getBounds());
        }
    }


}
