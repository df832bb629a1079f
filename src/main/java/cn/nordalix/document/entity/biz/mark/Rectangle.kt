/*
 * Draws a rectangle mark by stroking its frame. For link marks it also fills the frame and lays
 * out the link text inside it with StaticLayout, truncated to the lines that fit. Cloud extends
 * this class and reuses drawMark and the text layout with its own outline.
 */
package cn.nordalix.document.entity.biz.mark

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.entity.extend.getLinkTextInFrame
import cn.nordalix.document.ui.widget.BaseMarkView

open class Rectangle(mark: DocumentMark) : MarkDrawer(mark) {

    private fun drawTextInFrame(canvas: Canvas, frame: RectF, view: BaseMarkView, text: String) {
        if (TextUtils.isEmpty(text)) {
            return
        }

        textPaint.textSize = baseTextSize * view.getSourceToViewRatio()

        val layoutWidth = (frame.width() - textPadding).toInt()
        // The count of chars that fit on the first line is used as the per-line count for every
        // line. If none fit, no text is drawn.
        val charsPerLine = textPaint.breakText(text, 0, text.length, true, frame.width() - textPadding, floatArrayOf())
        if (charsPerLine > 0) {
            val lineHeight = getFontHeight(textPaint)
            // Example: a height of 100 with a line height of 28 gives 3 lines. With 10 chars per
            // line, text longer than 30 chars is cut to 29 chars plus an ellipsis.
            val maxLines = (frame.height() / lineHeight).toInt()
            var maxChars = text.length
            var showedText = text
            val candidateMaxChars = maxLines * charsPerLine
            if (candidateMaxChars < text.length) {
                maxChars = candidateMaxChars
                showedText = text.substring(0, maxChars)
                // The last kept char is dropped to make room for the ellipsis. When no full line
                // fits, maxChars is 0 and an empty string is laid out.
                if (showedText.length > 0) {
                    showedText = String.format("%s…", showedText.substring(0, showedText.length - 1))
                }
            }

            // The layout width leaves out the padding. The translate moves the layout to the
            // padded top-left corner, and save/restore keeps that translation from reaching later
            // drawing.
            val layout = StaticLayout(showedText, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)
            canvas.save()
            textPaint.textAlign = Paint.Align.LEFT
            canvas.translate(frame.left + textPadding, frame.top)
            layout.draw(canvas)
            canvas.restore()
        }
    }

    override fun drawBackgroundAndFrame(canvas: Canvas, viewFrame: RectF) {
        if (mark.is_link) {
            canvas.drawRect(viewFrame, backgroundPaint)
        }

        canvas.drawRect(viewFrame, framePaint)
    }

    override fun drawMark(canvas: Canvas, baseMarkView: BaseMarkView, viewFrame: RectF) {
        drawBackgroundAndFrame(canvas, viewFrame)
        if (mark.is_link) {
            drawTextInFrame(canvas, viewFrame, baseMarkView, mark.getLinkTextInFrame())
        }
    }
}
