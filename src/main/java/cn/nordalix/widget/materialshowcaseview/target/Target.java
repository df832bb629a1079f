/*
 * Something a showcase shape is sized to: a center point and a bounding rectangle.
 */
package cn.nordalix.widget.materialshowcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;

public interface Target {

    Point getPoint();

    Rect getBounds();

    /**
     * Interface constant. Evaluating it runs initialize, which returns true.
     */
    boolean initialized = initialize();

    static boolean initialize(){
        // This local target's bounds are a square centered on its point, extending 190 pixels on
        // each side, which makes it 380 pixels wide.
        Target FULL_TARGET = new Target(){

            @Override
            public Point getPoint() {
                return new Point(1000000, 1000000);
            }

            @Override
            public Rect getBounds() {
                Point point = getPoint();
                return new Rect(
                        point.x - 190,
                        point.y - 190,
                        point.x + 190,
                        point.y + 190
                );
            }
        };
        return true;
    }
}
