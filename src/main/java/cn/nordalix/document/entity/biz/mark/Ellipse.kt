/*
 * Draws an ellipse mark by stroking an oval with the frame paint. For link marks it also fills the
 * oval and draws the link text as one line, vertically centred in the frame and cut short with an
 * ellipsis when it does not fit.
 */
package cn.nordalix.document.entity.biz.mark

import android.graphics.Canvas
import android.graphics.RectF
import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.entity.extend.getLinkTextInFrame
import cn.nordalix.document.ui.widget.BaseMarkView

class Ellipse(mark: DocumentMark) : MarkDrawer(mark) {

    private fun drawText(canvas: Canvas, frame: RectF, view: BaseMarkView, text: String) {
        var txt = text
        if (TextUtils.isEmpty(txt)) {
            return
        }

        // Text size follows the view scale: a baseTextSize of 24 with a ratio of 0.5 draws at 12.
        textPaint.textSize = baseTextSize * view.getSourceToViewRatio()

        val availableTextAreaWidth = frame.width() - framePaint.strokeWidth * 2 - textPadding
        // Available width takes off the stroke on both sides and the padding once. breakText
        // returns how many leading chars fit in that width.
        val charsCount = textPaint.breakText(txt, 0, txt.length, true, availableTextAreaWidth, floatArrayOf())
        if (charsCount < txt.length) {
            txt = String.format("%s…", txt.substring(0, charsCount))
        }

        // The baseline sits half a font height below the vertical centre, and the text starts
        // textPadding in from the left edge.
        canvas.drawText(txt, frame.left + textPadding, frame.top + frame.height() / 2 + getFontHeight(textPaint) / 2, textPaint)
    }

    override fun drawBackgroundAndFrame(canvas: Canvas, viewFrame: RectF) {
        if (mark.is_link) {
            canvas.drawOval(viewFrame, backgroundPaint)
        }
        canvas.drawOval(viewFrame, framePaint)
    }

    override fun drawMark(canvas: Canvas, baseMarkView: BaseMarkView, viewFrame: RectF) {
        drawBackgroundAndFrame(canvas, viewFrame)
        if (mark.is_link) {
            drawText(canvas, viewFrame, baseMarkView, mark.getLinkTextInFrame())
        }
    }
}
