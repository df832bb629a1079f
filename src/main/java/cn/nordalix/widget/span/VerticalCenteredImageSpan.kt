/*
 * An ImageSpan that centres its drawable vertically on the line. getSize reshapes the line's font
 * metrics around the image and reports its width. draw translates the canvas so the image sits
 * midway between the line's top and bottom, reusing the drawable through a weak reference until it
 * is collected.
 */
package cn.nordalix.widget.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

import androidx.annotation.DrawableRes

import java.lang.ref.WeakReference

/**
 * 居中显示image
 */
class VerticalCenteredImageSpan : ImageSpan {

    private var cachedDrawableRef: WeakReference<Drawable>? = null

    constructor(context: Context, @DrawableRes drawableResId: Int) : super(context, drawableResId)

    /**
     * 通过弱引用缓存Drawable
     */
    private fun getCachedDrawable(): Drawable {
        cachedDrawableRef?.get()?.let {
            return it
        }

        return getDrawable().also {
            cachedDrawableRef = WeakReference(it)
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = getCachedDrawable()
        canvas.save()

        // For example, top 0, bottom 40 and a drawable 20 pixels high give a shift of 10.
        val transY = top + (bottom - top) / 2 - drawable.bounds.height() / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawable = getDrawable()
        val rect = drawable.bounds

        val descent: Int

        if (fm != null) {
            val imageSpanFontMetricsInt = paint.fontMetricsInt
            val imageSpanPaintHeight = imageSpanFontMetricsInt.bottom - imageSpanFontMetricsInt.top
            val drawableHeight = rect.bottom - rect.top

            // Ascent and descent together span the drawable height. For example, a drawable height
            // of 40 and a paint height of 20 give ascent -25 and descent 15, using integer
            // division.
            descent = (drawableHeight / 2) - (imageSpanPaintHeight / 4)
            // 调整字体度量, 使图片垂直居中
            fm.apply {
                ascent = -((drawableHeight / 2) + (imageSpanPaintHeight / 4))
                top = ascent
                bottom = descent
                this.descent = descent
            }
        }

        // The span's width is the right edge of the drawable's bounds.
        return rect.right
    }
}
