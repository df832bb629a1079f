/*
 * Draws a straight arrow from startPoint to endPoint as a line shaft plus a filled triangular head
 * at endPoint. It places the delete and rotate handles just outside the start and end points.
 */
package cn.nordalix.photo.entity.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import cn.nordalix.photo.entity.doodle.base.BaseDoodleItem
import cn.nordalix.photo.ui.widget.diy.DoodleView
import kotlin.math.sqrt

class ArrowItem(startPoint: PointF, endPoint: PointF) : BaseDoodleItem(startPoint, endPoint) {
    /**
     * headPaint fills the arrow head, and the inherited paint draws the shaft.
     */
    private val headPaint: Paint = Paint()

    init {
        headPaint.style = Paint.Style.FILL
    }

    /**
     * Moves the point 25px away from the item's center on each axis, so a handle sits beyond the
     * arrow end rather than on top of it.
     */
    private fun offsetPoint(point: PointF): PointF {
        var offsetX = -25f
        var offsetY = -25f
        if (point.x > center.x) {
            offsetX = 25f
        }
        if (point.y > center.y) {
            offsetY = 25f
        }
        val pointF = PointF()
        pointF.set(point)
        pointF.offset(offsetX, offsetY)
        return pointF
    }

    override fun drawShape(canvas: Canvas, doodleView: DoodleView, realFrame: RectF) {
        // The head color is copied from the item color on every draw, so a recolor takes effect on
        // the next frame.
        headPaint.color = color
        drawArrow(canvas, startPoint.x, startPoint.y, endPoint.x, endPoint.y)
    }

    override val deleteHandleCenter: PointF
        get() = offsetPoint(startPoint)

    override val rotateHandleCenter: PointF
        get() = offsetPoint(endPoint)

    private fun drawArrow(canvas: Canvas, x1: Float, y1: Float, x2: Float, y2: Float) {
        val dx = x2 - x1
        val dy = y2 - y1
        // share of the line length taken by a 30px arrow head
        val ratio = (1 / (sqrt((dx * dx).toDouble() + dy * dy) / 30)).toFloat()
        // For (0,0) to (300,0), ratio is 0.1, giving head corners (270,-30) and (270,30), so the
        // head is 30px deep and 60px wide around the tip.
        val x3 = x1 + ((1 - ratio) * dx + ratio * dy)
        val y3 = y1 + ((1 - ratio) * dy - ratio * dx)
        val x4 = x1 + ((1 - ratio) * dx - ratio * dy)
        val y4 = y1 + ((1 - ratio) * dy + ratio * dx)
        //绘制箭头
        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        path.moveTo(x3, y3)
        path.lineTo(x2, y2)
        path.lineTo(x4, y4)
        path.lineTo(x3, y3)
        path.close()
        canvas.drawPath(path, headPaint)

        // The shaft stops at the middle of the head's base, (270,0) in that example, so the line
        // does not run through to the tip.
        canvas.drawLine(startPoint.x, startPoint.y, (x3 + x4) / 2, (y3 + y4) / 2, paint)
    }
}
