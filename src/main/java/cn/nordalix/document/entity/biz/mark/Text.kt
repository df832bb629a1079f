/*
 * Renders a text mark. While the mark is being added, a dashed frame is drawn first. Then the
 * mark's link text is laid out to the frame's width and painted inside that frame.
 */
package cn.nordalix.document.entity.biz.mark

import android.graphics.Canvas
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.entity.extend.getLinkTextInFrame
import cn.nordalix.document.ui.widget.BaseMarkView

class Text(mark: DocumentMark) : MarkDrawer(mark) {

    private fun drawText(
            canvas: Canvas,
            frame: RectF,
            baseMarkView: BaseMarkView,
            str: String
    ) {
        if (TextUtils.isEmpty(str)) {
            return
        }

        // The base size is scaled by the view's source-to-view ratio, so the text scales with the
        // frame; for example, base 12 at ratio 2 gives 24.
        textPaint.textSize = baseTextSize * baseMarkView.getSourceToViewRatio()
        val staticLayout = StaticLayout(
                str, textPaint, frame.width().toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1F, 0F, true
        )

        canvas.save()
        canvas.translate(frame.left + textPadding, frame.top)
        // After the translate, the clip uses frame-local coordinates, so lines past the frame's
        // height are cut off; save and restore undo both the translate and the clip.
        canvas.clipRect(RectF(0F, 0F, frame.width(), frame.height()))
        staticLayout.draw(canvas)
        canvas.restore()
    }

    override fun drawMark(canvas: Canvas, baseMarkView: BaseMarkView, viewFrame: RectF) {
        if (isAdding) {
            drawDashedFrame(canvas, viewFrame)
        }
        drawText(canvas, viewFrame, baseMarkView, mark.getLinkTextInFrame())
    }
}
