/*
 * Draws a comment text doodle as a rounded-rectangle background in the item's frame with
 * multi-line text over it. applyConfig sets the text, derived colors and fill flag from a
 * DoodleTextConfig, and getDoodleTextConfig rebuilds that config from the raw picked color. The
 * drawn text size is the base textSize times scale, which updateScale derives from the current
 * bounds against the design width and height set beforehand.
 */
package cn.nordalix.photo.entity.shape

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import cn.nordalix.photo.entity.DoodleTextConfig
import cn.nordalix.photo.entity.doodle.base.BaseDoodleItem
import cn.nordalix.photo.helper.doodle.DoodleBitmapUtil
import cn.nordalix.photo.ui.widget.diy.DoodleView

class TextItem(startPoint: PointF, endPoint: PointF) : BaseDoodleItem(startPoint, endPoint) {
    private var fillBackground: Boolean = false
    private var designWidth = 0f
    private var designHeight = 0f
    /**
     * Zero, a fully transparent color, until applyConfig sets it, so no background shows before a
     * config is applied.
     */
    private var backgroundColor: Int = 0
    private var text: String = ""
    private var textSize = 60f
    private var scale = 1f
    /**
     * Captures the item color at construction, and applyConfig replaces it with the derived text
     * color.
     */
    private var textColor = color
    private val textPaint = Paint()
    private var fontMetrics = Paint.FontMetrics()
    private val backgroundPaint = Paint()

    init {
        textPaint.isAntiAlias = true
        backgroundPaint.isAntiAlias = true
        backgroundPaint.style = Paint.Style.FILL
    }

    override fun drawShape(canvas: Canvas, doodleView: DoodleView, realFrame: RectF) {
        // 绘制背景矩形
        backgroundPaint.color = backgroundColor
        val radius = 18F
        // The 18px corner radius is clamped by createRoundedRectPath when the frame is smaller
        // than 36px in either dimension.
        val path = createRoundedRectPath(realFrame.left, realFrame.top, realFrame.right, realFrame.bottom, radius, radius)
        canvas.drawPath(path, backgroundPaint)
        // 绘制文字
        textPaint.color = textColor
        textPaint.textSize = textSize * scale
        textPaint.getFontMetrics(fontMetrics)
        // Each line's baseline sits one line height, descent minus the negative ascent, below the
        // previous one, so with ascent -50 and descent 12 the baselines fall at top+50, top+112
        // and so on.
        splitLines(text).forEachIndexed { index, line ->
            canvas.drawText(line,
                    realFrame.left + 8f,
                    realFrame.top - fontMetrics.descent + (index + 1) * (fontMetrics.descent - fontMetrics.ascent),
                    textPaint
            )
        }
    }

    fun setDesignHeight(designHeight: Float) {
        this.designHeight = designHeight
    }

    fun setDesignWidth(designWidth: Float) {
        this.designWidth = designWidth
    }

    fun setTextSize(textSize: Float) {
        this.textSize = textSize
    }

    /**
     * Call after setDesignWidth and setDesignHeight, since the smaller ratio keeps the text inside
     * both dimensions, e.g. design 200x100 in bounds 300x120 gives min(1.5, 1.2) = 1.2.
     */
    fun updateScale() {
        val widthRatio = bounds.width() / designWidth
        val heightRatio = bounds.height() / designHeight
        scale = minOf(widthRatio, heightRatio)
    }

    fun getDoodleTextConfig() =
            DoodleTextConfig(
                    fillBackground,
                    color,
                    text
            )

    fun getTextSize() = textSize

    fun getScale() = scale

    private fun createRoundedRectPath(left: Float, top: Float, right: Float, bottom: Float,
                                      horizontalRadius: Float, verticalRadius: Float): Path {
        val path = Path()
        var hRadius = horizontalRadius
        var vRadius = verticalRadius

        if (hRadius < 0) {
            hRadius = 0f
        }
        if (vRadius < 0) {
            vRadius = 0f
        }
        val width = right - left
        val height = bottom - top
        // Negative radii become 0 and each radius is capped at half its side, so opposite corners
        // never overlap; with width 100 and radius 18 the straight top edge is 64.
        if (hRadius > width / 2) {
            hRadius = width / 2
        }
        if (vRadius > height / 2) {
            vRadius = height / 2
        }

        val widthMinusCorners = width - 2 * hRadius
        val heightMinusCorners = height - 2 * vRadius

        // Starts on the right edge just below the top-right corner and traces the top edge, the
        // left edge and the bottom edge, then runs back up the right edge.
        path.moveTo(right, top + vRadius)
        path.rQuadTo(0f, -vRadius, -hRadius, -vRadius)
        path.rLineTo(-widthMinusCorners, 0f)
        path.rQuadTo(-hRadius, 0f, -hRadius, vRadius)
        path.rLineTo(0f, heightMinusCorners)

        path.rQuadTo(0f, vRadius, hRadius, vRadius)
        path.rLineTo(widthMinusCorners, 0f)
        path.rQuadTo(hRadius, 0f, hRadius, -vRadius)
        path.rLineTo(0f, -heightMinusCorners)
        path.close()
        return path
    }

    /**
     * DoodleBitmapUtil derives the text and background colors from the picked color and
     * isFillBackground; the raw pick is kept in color.
     */
    fun applyConfig(context: Context, config: DoodleTextConfig) {
        val textColor = DoodleBitmapUtil.toggleContrastColor(
                context, config.isFillBackground, config.selectedColor)
        val backgroundColor = DoodleBitmapUtil.selectIfEnabled(
                config.isFillBackground, config.selectedColor)
        this.textColor = textColor
        this.backgroundColor = backgroundColor
        text = config.commentText
        // getDoodleTextConfig reads color and fillBackground back, so applyConfig followed by
        // getDoodleTextConfig returns the same fill flag, picked color and text.
        color = config.selectedColor
        this.fillBackground = config.isFillBackground
    }

    companion object {
        /**
         * Splits only on \n, so empty text yields one empty line and a trailing newline adds an
         * empty last line.
         */
        fun splitLines(text: String): List<String> {
            return text.split("\n")
        }
    }
}
