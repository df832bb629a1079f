/*
 * Draws a cloud mark by filling and then stroking a path that BorderPathBuilder builds over the
 * view frame. It inherits Rectangle's drawMark, so link text is still drawn inside it.
 */
package cn.nordalix.document.entity.biz.mark

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.biz.helper.BorderPathBuilder

class Cloud(mark: DocumentMark) : Rectangle(mark) {

    override fun drawBackgroundAndFrame(canvas: Canvas, viewFrame: RectF) {
        val path = Path()

        val builder = BorderPathBuilder()
        builder.updateGrid(viewFrame, 44.0f)
        builder.buildDottedPath(viewFrame, 44.0f, path)
        // Unlike Rectangle, the fill is drawn whether or not the mark is a link.
        canvas.drawPath(path, backgroundPaint)
        canvas.drawPath(path, framePaint)
    }
}
