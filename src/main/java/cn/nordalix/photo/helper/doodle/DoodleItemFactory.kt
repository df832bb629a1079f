/*
 * Builds doodle items: rectangle, oval and arrow shapes chosen by the id of a shape button, copies
 * of existing items, and text items sized to their text. Both copyItem and createTextItem return
 * items whose start and end points have already been worked out, ready to be added to the editor's
 * list.
 */
package cn.nordalix.photo.helper.doodle

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import cn.nordalix.photo.R
import cn.nordalix.photo.entity.DoodleTextConfig
import cn.nordalix.photo.entity.doodle.base.BaseDoodleItem
import cn.nordalix.photo.entity.shape.ArrowItem
import cn.nordalix.photo.entity.shape.OvalItem
import cn.nordalix.photo.entity.shape.RectItem
import cn.nordalix.photo.entity.shape.TextItem

object DoodleItemFactory {
    fun copyItem(shape: Int, oldItem: BaseDoodleItem): BaseDoodleItem {
        val copyItem = createItem(
            shape,
            oldItem.color,
            oldItem.startPoint.x,
            oldItem.startPoint.y,
            oldItem.endPoint.x,
            oldItem.endPoint.y
        )
        // Shape and color are non-null here, so createItem cannot return null, and the rotation is
        // copied over afterwards.
        copyItem!!.rotation = oldItem.rotation
        return copyItem
    }

    fun createItem(
        shape: Int?,
        color: Int?,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ): BaseDoodleItem? {
        // Returns null if shape or color is missing, so callers must handle a null item.
        if (shape == null || color == null) return null

        val start = PointF(startX, startY)
        val end = PointF(endX, endY)
        val item: BaseDoodleItem = when (shape) {
            R.id.rb_rectangle -> RectItem(start, end)
            R.id.rb_circle -> OvalItem(start, end)
            R.id.rb_arrow -> ArrowItem(start, end)
            else -> RectItem(start, end)
        }

        // The item's z index is set to the shape id value itself.
        item.zIndex = shape
        item.color = color
        return item
    }

    fun createTextItem(
        context: Context,
        config: DoodleTextConfig,
        pivot: PointF,
        defaultSize: Float = 60f,
        startRotate: Float = 0f
    ): BaseDoodleItem {
        val lines = TextItem.splitLines(config.commentText)
        val paint = Paint()
        paint.textSize = defaultSize
        val fontMetrics = Paint.FontMetrics()
        paint.getFontMetrics(fontMetrics)
        // The width is the widest line plus 16, and it is 0 when there are no lines.
        val width = lines.map { paint.measureText(it) + 16f }
            .maxOrNull() ?: 0f
        // The height is one line's ascent-to-descent height times the number of lines.
        val height = (fontMetrics.descent - fontMetrics.ascent) * lines.size.toFloat()
        val start = PointF(pivot.x, pivot.y)
        // The box is centred on pivot. For example, a width of 156 and a height of 140 around
        // (300,300) give a start of (222,230) and an end of (378,370).
        start.offset(-width / 2, -height / 2)
        val end = PointF(pivot.x, pivot.y)
        end.offset(width / 2, height / 2)
        val item = TextItem(start, end)
        item.setDesignWidth(width)
        item.setDesignHeight(height)
        item.setTextSize(defaultSize)
        item.applyConfig(context, config)
        item.rotation = startRotate
        return item
    }
}
