/*
 * Provides planar geometry helpers for doodle points.
 */
package cn.nordalix.photo.helper.doodle

import android.graphics.PointF
import android.graphics.RectF

object GeometryUtil {
    fun distance(p1: PointF, p2: PointF): Float {
        // Gives the straight-line (Euclidean) distance between the two points.
        return Math.hypot((p1.x - p2.x).toDouble(), (p1.y - p2.y).toDouble())
            .toFloat()
    }

    fun makeRect(x1: Float, y1: Float, x2: Float, y2: Float): RectF {
        val rectF = RectF()
        // Sorts the coordinates so that left is at most right and top is at most bottom, whatever
        // order the corners come in.
        rectF.left = Math.min(x1, x2)
        rectF.top = Math.min(y1, y2)
        rectF.right = Math.max(x1, x2)
        rectF.bottom = Math.max(y1, y2)
        return rectF
    }
}
