/*
 * A ReplacementSpan that draws its text range as a fixed-width rounded rectangle in spanColor,
 * with the text centred inside in textColor at 12sp. getSize reserves the space, and draw paints
 * at the same 10dp inset, so the two must keep the same width and offset.
 */
package cn.nordalix.building.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import common.base.util.display.DensityUtil

class RoundBackgroundColorSpan(private val context: Context, private var spanColor: Int, private var textColor: Int) : ReplacementSpan() {
    /**
     * getSize returns this width plus the 10dp left margin, so the line reserves 80dp whatever the text length.
     */
    private val spanLength by lazy { DensityUtil.dp2px(context, 70f) }
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The Paint is shared with the rest of the line, so its colour and size are saved here and
        // restored at the end.
        val oldColor = paint.color
        val oldTextSize = paint.textSize
        val xStart = DensityUtil.dpToPxFloat(context, 10f)
        paint.color = spanColor
        canvas.drawRoundRect(RectF(x + xStart, top + 1f, x + xStart + spanLength, bottom - 1f), 10f, 10f, paint)
        paint.color = textColor
        paint.textSize = DensityUtil.sp2px(context, 12f)
        val textLength = paint.measureText(text, start, end)
        // Horizontal centring: at density 3 the 70dp box is 210px, so 90px of text gives (210 -
        // 90) / 2 = 60px of padding on each side.
        val text2SpaceLength = (spanLength - textLength) / 2
        text?.let {
            // The text is drawn 4px above the line baseline.
            canvas.drawText(text, start, end, x + xStart + text2SpaceLength, y.toFloat() - 4, paint)
        }
        paint.color = oldColor
        paint.textSize = oldTextSize
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return spanLength + DensityUtil.dp2px(context, 10f)
    }
}
