/*
 * Draws a rectangle filling the item's frame with the inherited paint, while geometry and handles
 * come from the base doodle item.
 */
package cn.nordalix.photo.entity.shape

import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import cn.nordalix.photo.entity.doodle.base.BaseDoodleItem
import cn.nordalix.photo.ui.widget.diy.DoodleView

class RectItem(startPoint: PointF, endPoint: PointF) : BaseDoodleItem(startPoint, endPoint) {
    override fun drawShape(canvas: Canvas, doodleView: DoodleView, realFrame: RectF) {
        canvas.drawRect(realFrame, paint)
    }
}
