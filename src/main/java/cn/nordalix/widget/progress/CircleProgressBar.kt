/*
 * Draws a circular progress indicator: a full background ring, a clockwise arc from the top whose
 * sweep is progress divided by max, and an optional filled square pause icon in the center. Colors
 * come from XML attributes read once during construction. The three paints are built lazily, so
 * they take those colors on the first onDraw and ignore any later change to the color fields.
 * Setting progress, max or pauseable posts a redraw, and onMeasure falls back to 100 pixels per
 * side when the parent gives no exact size.
 */
package cn.nordalix.widget.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import cn.nordalix.widget.R

/**
 * 功能描述：可暂停，可显示进度的 progressbar
 *
 */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Fallback side length in raw pixels, used by measureSize when the spec is UNSPECIFIED or
         * when its AT_MOST limit is larger.
         */
        private const val mDefaultSize = 100
    }
    // 进度条初始值
    private var progress = 0
    // 最大进度
    var max = 100
        set(max) {
            field = max
            // postInvalidate works off the UI thread too, so a new max redraws the arc on the next
            // frame.
            this.postInvalidate()
        }
    var pauseable = true
        set(pauseable) {
            field = pauseable
            this.postInvalidate()
        }
    val attrs: AttributeSet? = attrs
    // 圆环颜色
    private var firstColor = ContextCompat.getColor(getContext(), R.color.red)
    // 中间进度颜色
    private var secondColor = ContextCompat.getColor(getContext(), R.color.lightgray)
    // 暂停按钮颜色
    private var pauseIconColor = ContextCompat.getColor(getContext(), R.color.primary_text_color)
    /**
     * Besides the paint width, onDraw also subtracts this from the radius so the stroke fits
     * inside the content area.
     */
    private val strokeWidth = 10f
    private val progressFirstPaint: Paint by lazy {
        val progressFirstPaint = Paint()
        progressFirstPaint.color = firstColor
        progressFirstPaint.strokeWidth = strokeWidth
        progressFirstPaint.isAntiAlias = true // 消除锯齿
        progressFirstPaint.style = Paint.Style.STROKE
        progressFirstPaint
    }
    private val progressSecondPaint: Paint by lazy {
        val progressSecondPaint = Paint()
        progressSecondPaint.color = secondColor
        progressSecondPaint.strokeWidth = strokeWidth
        progressSecondPaint.isAntiAlias = true                      // 消除锯齿
        progressSecondPaint.style = Paint.Style.STROKE
        progressSecondPaint
    }

    private val pauseIconPaint: Paint by lazy {
        val pauseIconPaint = Paint()
        pauseIconPaint.color = pauseIconColor
        pauseIconPaint.isAntiAlias = true
        pauseIconPaint
    }

    /**
     * Must stay below the attrs and color declarations, because Kotlin runs initializers in order
     * and those fields have to be set before initAttributes overwrites the colors.
     */
    init {
        initAttributes()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val mLeft = paddingLeft
        val mRight = paddingRight
        val mTop = paddingTop
        val mBottom = paddingBottom
        // 去除内边距之后的宽高
        val mWidth = width - mLeft - mRight
        val mHeight = height - mTop - mBottom
        val circleXInside = mWidth / 2 + mLeft
        val circleYInside = mHeight / 2 + mTop
        // The stroke is centered on the path, so subtracting the full stroke width keeps the ring
        // inside with a margin. Example: a 200x200 view with 10 px padding on each side gives
        // mWidth 180, center (100, 100) and radius 80.
        val radius = Math.min(mWidth, mHeight) / 2f - strokeWidth
        // 去除内边距之后宽高的一半
        val circleXOutside = (mWidth / 2).toFloat()
        val circleYOutside = (mHeight / 2).toFloat()
        // 绘制外圆
        canvas?.drawCircle(circleXInside.toFloat(), circleYInside.toFloat(), radius, progressSecondPaint)
        // 绘制圆环
        val oval = RectF()
        oval.left = circleXOutside - radius + mLeft          // 左上角x
        oval.top = circleYOutside - radius + mTop
        oval.right = circleXOutside + radius + mLeft      // 右下角x
        oval.bottom = circleYOutside + radius + mTop
        // Float division avoids integer truncation; progress 25 of max 100 gives 90 degrees.
        val angle = progress.toFloat() / max * 360
        // 圆环
        canvas?.drawArc(oval, -90f, angle, false, progressFirstPaint)
        // 绘制暂停按钮
        if (pauseable) {
            // The half side of the pause square is a quarter of the radius, truncated; radius 80
            // gives a 40 px square from 80 to 120.
            val pause = (radius / 4).toInt()
            val left = circleXInside - pause
            val top = circleYInside - pause
            val right = circleXInside + pause
            val bottom = circleYInside + pause
            // 暂停按钮一个矩形
            val pauseRect = Rect(left, top, right, bottom)
            canvas?.drawRect(pauseRect, pauseIconPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each axis is sized independently, so the view is not forced square; onDraw uses the
        // smaller side.
        val width = measureSize(mDefaultSize, widthMeasureSpec)
        val height = measureSize(mDefaultSize, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
    /* 将进度设置到 View 中 */
    fun setProgress(progress: Int) {
        this.progress = progress
        this.postInvalidate()
    }

    fun getProgress(): Int = progress

    private fun initAttributes() {
        if (attrs != null) {
            // Reads the RoundProgressBar styleable, and any missing attribute falls back to the
            // same color resource used in the declarations.
            val typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundProgressBar)
            firstColor = typeArray.getColor(R.styleable.RoundProgressBar_first_color, ContextCompat.getColor(getContext(), R.color.red))
            secondColor = typeArray.getColor(R.styleable.RoundProgressBar_second_color, ContextCompat.getColor(getContext(), R.color.lightgray))
            pauseIconColor = typeArray.getColor(R.styleable.RoundProgressBar_pause_icon_color, ContextCompat.getColor(getContext(), R.color.primary_text_color))
            // Releases the TypedArray, which must not be read after this.
            typeArray.recycle()
        }
    }

    private fun measureSize(size: Int, measureSpec: Int): Int {
        var measureSize = size
        val specSize = MeasureSpec.getSize(measureSpec)
        val specMode = MeasureSpec.getMode(measureSpec)
        when (specMode) {
            // No constraint, so the 100 px default is kept.
            MeasureSpec.UNSPECIFIED -> {
            }
            // With the default of 100, AT_MOST 60 gives 60 and AT_MOST 300 gives 100.
            MeasureSpec.AT_MOST -> measureSize = Math.min(measureSize, specSize)
            MeasureSpec.EXACTLY -> measureSize = specSize
        }
        return measureSize
    }
}
