package cn.nordalix.util.common;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Converts plan positions between the stored frame and the drawing's pixels ("design"
 * coordinates). Stored positions are relative: each axis runs from 0 to STORED_RANGE across the
 * drawing, so they stay valid whatever resolution the drawing file has. drawingSize is the
 * drawing's size in pixels; with no size the position is kept as it is.
 */
public final class CoordinateConverter {

    private static final float STORED_RANGE = 1000f;

    private CoordinateConverter() {
    }

    private static boolean noSize(Point drawingSize) {
        return drawingSize == null || drawingSize.x <= 0 || drawingSize.y <= 0;
    }

    public static PointF toDesignPoint(Point stored, Point drawingSize) {
        return toDesignPointF(new PointF(stored.x, stored.y), drawingSize);
    }

    public static PointF toDesignPointF(PointF stored, Point drawingSize) {
        if (noSize(drawingSize)) return new PointF(stored.x, stored.y);
        return new PointF(stored.x * drawingSize.x / STORED_RANGE, stored.y * drawingSize.y / STORED_RANGE);
    }

    /**
     * A horizontal length in the stored frame as drawing pixels.
     */
    public static float toDesignLength(float storedLength, Point drawingSize) {
        return noSize(drawingSize) ? storedLength : storedLength * drawingSize.x / STORED_RANGE;
    }

    public static Point toScreenPoint(PointF design, Point drawingSize) {
        if (noSize(drawingSize)) return new Point(Math.round(design.x), Math.round(design.y));
        return new Point(Math.round(design.x * STORED_RANGE / drawingSize.x), Math.round(design.y * STORED_RANGE / drawingSize.y));
    }
}
