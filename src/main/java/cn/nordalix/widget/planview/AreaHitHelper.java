package cn.nordalix.widget.planview;

import android.graphics.PointF;

import java.util.List;
import java.util.Map;

/**
 * Finds which area outline on a plan contains a point.
 */
public class AreaHitHelper {

    /**
     * Returns the id of the first outline that contains the point, or -1 when none does. Outlines
     * with fewer than three points contain nothing.
     */
    public static long findAreaId(PointF point, Map<Long, List<PointF>> outlines) {
        for (Map.Entry<Long, List<PointF>> entry : outlines.entrySet()) {
            if (contains(entry.getValue(), point)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    private static boolean contains(List<PointF> polygon, PointF point) {
        if (polygon == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get(j);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
