/*
 * Keeps the list of doodle items, one optional draft item and the current selection, and works out
 * hits and drag edits for them. Touch positions are mapped into each item's own coordinates with
 * toItemCoordinates before any bounds test or offset. The drag methods always start from the
 * item's original points and apply the offset of the whole gesture, so they do not build up
 * changes across move events.
 */
package cn.nordalix.photo.helper.doodle

import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import cn.nordalix.photo.entity.doodle.base.BaseDoodleItem
import cn.nordalix.photo.entity.shape.ArrowItem
import cn.nordalix.photo.entity.shape.TextItem

public class DoodleEditor {

    /**
     * List order is the search order for findItemAt.
     */
    val doodleItems: MutableList<BaseDoodleItem> = ArrayList()
    var draftItem: BaseDoodleItem? = null
    var selectedItem: BaseDoodleItem? = null
    /**
     * Passed to every toItemCoordinates call in this class.
     */
    var touchPoint = PointF()

    /**
     * Takes the current selection out of the list, appends the new item at the end and selects it.
     * If nothing is selected, the new item is only appended and selected.
     */
    fun replaceSelectedItem(doodleItem: BaseDoodleItem) {
        selectedItem ?.let {
            doodleItems.remove(selectedItem!!)
            selectedItem = null
        }
        doodleItems.add(doodleItem)
        selectedItem = doodleItem
    }

    fun commitDraftItem () {
        // Does nothing when there is no draft. Otherwise the draft goes to the end of the list and
        // the slot is cleared.
        draftItem ?.let {
            doodleItems.add(it)
            draftItem = null
        }
    }

    fun removeItem(doodleItem: BaseDoodleItem) {
        doodleItems.remove(doodleItem)
    }

    /**
     * 找到点击位置对应涂鸦对象
     *
     * @param motionEvent motion事件
     * @return 点中的选项(寻找到的第一个)
     */
    fun findItemAt(motionEvent: MotionEvent): BaseDoodleItem? {
        for (i in doodleItems) {
            val point = i.toItemCoordinates(motionEvent.x, motionEvent.y, touchPoint)
            var rect = i.bounds
            val threshold = 20f
            //部分item bounds size 宽或高较小，无法识别touch事件
            //因此以触摸点为中心扩大范围后判断相交
            if (rect.width() < threshold || rect.height() < threshold) {
                // Items thinner than 20 in either direction are tested against a 20 by 20 square
                // centred on the touch. For example, a bar 2 units tall still catches a touch up
                // to 10 units above or below it.
                if (rect.intersects(
                        point.x - threshold / 2f,
                        point.y - threshold / 2f,
                        point.x + threshold / 2f,
                        point.y + threshold / 2f
                    )
                ) {
                    return i
                }
            } else {
                if (rect.contains(point.x, point.y)) {
                    return i
                }
            }
        }
        return null
    }

    fun isInsideBounds(motionEvent: MotionEvent, doodleItem: BaseDoodleItem?): Boolean {
        if (doodleItem == null) {
            return false
        }
        val point = doodleItem.toItemCoordinates(motionEvent.x, motionEvent.y, touchPoint)
        // The test uses the item's rotate handle bounds, not its main bounds.
        val rect = doodleItem.rotateHandleBounds
        return rect.contains(point.x, point.y)
    }

    fun isTouchingItem(motionEvent: MotionEvent, doodleItem: BaseDoodleItem?): Boolean {
        if (doodleItem == null) {
            return false
        }
        val point = doodleItem.toItemCoordinates(motionEvent.x, motionEvent.y, touchPoint)
        // The test uses the item's delete handle bounds.
        val rect = doodleItem.deleteHandleBounds
        return rect.contains(point.x, point.y)
    }

    /**
     * 移动选项
     *
     * @param originalStartPoint 移动前选项位置
     * @param originalEndPoint   移动前选项位置
     * @param startX        坐标
     * @param startY        坐标
     * @param endX          坐标
     * @param endY          坐标
     */
    fun moveSelectedItem(
        originalStartPoint: PointF,
        originalEndPoint: PointF,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ) {
        selectedItem?.let {
            val startPointS = it.toItemCoordinates(startX, startY, touchPoint)
            val endPointS = it.toItemCoordinates(endX, endY, touchPoint)
            // The offset is measured between the gesture's start and current touch in item
            // coordinates. For example, a touch going from (10,10) to (15,20) gives (5,10), which
            // moves an original start point of (0,0) to (5,10).
            val offsetX = endPointS.x - startPointS.x
            val offsetY = endPointS.y - startPointS.y

            val startPoint = PointF(originalStartPoint.x, originalStartPoint.y)
            startPoint.offset(offsetX, offsetY)
            it.startPoint = startPoint
            val endPoint = PointF(originalEndPoint.x, originalEndPoint.y)
            endPoint.offset(offsetX, offsetY)
            it.endPoint = endPoint
        }
    }

    /**
     * 旋转，缩放选项
     *
     * @param originalStartPoint  旋转前起始位置
     * @param originalEndPoint    旋转前终止位置
     * @param originalRotatePoint 旋转前旋转点位置
     * @param originalPivot       旋转前中心点
     * @param startX         触摸点坐标
     * @param startY         触摸点坐标
     * @param endX           触摸点坐标
     * @param endY           触摸点坐标
     */
    fun transformSelectedItem(
        originalStartPoint: PointF,
        originalEndPoint: PointF,
        originalRotatePoint: PointF,
        originalPivot: PointF,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ) {
        selectedItem?.let {
            val startPointS = it.toItemCoordinates(startX, startY, touchPoint)
            val endPointS = it.toItemCoordinates(endX, endY, touchPoint)
            val offsetX = endPointS.x - startPointS.x
            val offsetY = endPointS.y - startPointS.y

            // The rotate handle moved by the drag offset. Both points are copies of the originals,
            // so the item only changes when they are assigned at the end.
            val rotatePoint = PointF(originalRotatePoint.x + offsetX, originalRotatePoint.y + offsetY)
            val startPoint = PointF()
            startPoint.set(originalStartPoint)
            val endPoint = PointF()
            endPoint.set(originalEndPoint)

            when (it) {
                is ArrowItem -> copyPointValues(endPoint, rotatePoint)
                else -> {
                    val itemSize: Float = GeometryUtil.distance(
                        originalRotatePoint,
                        originalPivot
                    )
                    val rotateRadius: Float = GeometryUtil.distance(
                        rotatePoint,
                        originalPivot
                    )
                    // The scale factor is the handle's new distance from the pivot divided by its
                    // old distance. For example, a handle 50 from the pivot dragged to 100 away
                    // gives 2, which doubles every point's distance from the pivot.
                    val ratio = rotateRadius / itemSize
                    scalePoints(startPoint, endPoint, ratio, originalPivot.x, originalPivot.y)
                    if (it is TextItem) {
                        it.updateScale()
                    }
                }
            }
            // Only the two points are written back to the item here.
            it.startPoint = startPoint
            it.endPoint = endPoint
        }
    }

    private fun scalePoints(
        startPoint: PointF, endPoint: PointF,
        ratio: Float, centerX: Float, centerY: Float
    ) {
        val matrix = Matrix()
        // Scales about (centerX, centerY), so each point p becomes center plus ratio times (p
        // minus center).
        matrix.setScale(ratio, ratio, centerX, centerY)
        val points = floatArrayOf(startPoint.x, startPoint.y, endPoint.x, endPoint.y)
        matrix.mapPoints(points)
        startPoint.x = points[0]
        startPoint.y = points[1]
        endPoint.x = points[2]
        endPoint.y = points[3]
    }

    /**
     * 复制坐标
     */
    private fun copyPointValues(old: PointF, source: PointF) {
        // Copies the coordinates of source into old.
        old.x = source.x
        old.y = source.y
    }
}
