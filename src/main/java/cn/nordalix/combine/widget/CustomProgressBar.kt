/*
 * Draws a horizontal slider made of a light rounded track, a filled part sized by an integer
 * progress from 0 to 100, and a bitmap thumb centered at the progress position. setProgress,
 * setProgressToMax, onSizeChanged and touch handling each update the progress value and the
 * thumb's x position together. setProgress, setProgressToMax and accepted touches also report the
 * new value through onProgressChange. A touch moves the thumb only if it lands inside the thumb's
 * current bounds, so a drag must start on the thumb.
 */
package cn.nordalix.combine.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import cn.nordalix.combine.R

class CustomProgressBar @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

  private val trackColor = Color.parseColor("#26006FFF") // 未填充部分颜色
  private val progressColor = Color.parseColor("#006FFF") // 填充部分颜色
  private val trackHeight = dpToPx(context, 6F) // 设置未填充线的高度为6dp
  private val defaultWidth =
      dpToPx(context, 160F)// 设置未填充线的默认宽度为160dp

  private val paint = Paint().apply {
    style = Paint.Style.FILL
    strokeCap = Paint.Cap.ROUND
    isAntiAlias = true
  }

  private val verticalPadding = dpToPx(context, 12F) // 上下内边距

  private val sliderBitmap = BitmapFactory.decodeResource(resources, R.drawable.combine_ic_slider)

  // 左右内边距，为滑块宽度的一半
  private val horizontalPadding = sliderBitmap.width.toFloat() / 2

  /**
   * Thumb center in view pixels. It depends on the width, so it is recomputed whenever the width
   * or progress changes, and the touch hit test is built around it.
   */
  private var sliderCentralPointX = sliderBitmap.width.toFloat() / 2

  private var sliderCentralPointY = sliderBitmap.height.toFloat() / 2

  private var progress = 0 // 进度值

  var onProgressChange: ((progress: Float) -> Unit)? = null

  private fun drawTrack(canvas: Canvas) {
    paint.color = trackColor
    canvas.drawRoundRect(
        RectF(
            horizontalPadding,
            verticalPadding.toFloat(),
            width - horizontalPadding,
            height - verticalPadding.toFloat()
        ),
        height / 2f,
        height / 2f,
        paint
    )
  }

  private fun drawProgressFill(canvas: Canvas) {
    paint.color = progressColor
    // This is the fraction of the inner width between the side paddings. For example, progress 50
    // with width 200 and horizontalPadding 20 gives 0.5 × 160 = 80, so the fill ends at x = 100.
    val progressWidth =
        (progress / 100f * (width - horizontalPadding * 2)) // 计算图标底部被填充遮挡的区域
    canvas.drawRoundRect(
        RectF(
            horizontalPadding,
            verticalPadding.toFloat(),
            progressWidth + horizontalPadding,
            height - verticalPadding.toFloat()
        ),
        height / 2f,
        height / 2f,
        paint
    ) // 填充部分，左侧下标绘制图标后不遮挡，上下内边距图标高度不同不影响
  }

  private fun drawSlider(canvas: Canvas) {
    // sliderX is the top edge, which centers the bitmap vertically. sliderY is the left edge, the
    // progress position minus half the bitmap width. They are passed to drawBitmap in left, top
    // order.
    val sliderX = (height / 2f) - (sliderBitmap.height / 2f)
    val sliderY = (progress / 100f * (width - horizontalPadding * 2)) + horizontalPadding -
        (sliderBitmap.width / 2f)
    canvas.drawBitmap(sliderBitmap, sliderY, sliderX, paint)
  }

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    canvas?.let {
      // The order matters: the fill is painted over the track and the thumb over both. All three
      // use the one shared paint, whose color is set before each draw.
      drawTrack(canvas)
      drawProgressFill(canvas)
      drawSlider(canvas)
    }
  }

  // 非精确尺寸时使用默认宽高
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val requestedWidth = MeasureSpec.getSize(widthMeasureSpec)
    val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
    val requestedHeight = MeasureSpec.getSize(heightMeasureSpec)
    val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
    val width: Int = if (widthSpecMode == MeasureSpec.EXACTLY) {
      requestedWidth
    } else {
      defaultWidth + horizontalPadding.toInt() * 2
    }

    val height: Int = if (heightSpecMode == MeasureSpec.EXACTLY) {
      requestedHeight
    } else {
      // For example, at density 2 the 6dp track and 12dp padding become 12 and 24 px, giving a
      // height of 12 + 48 = 60 px.
      trackHeight + verticalPadding * 2
    }

    setMeasuredDimension(width, height)
  }

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    if (event?.action == MotionEvent.ACTION_DOWN || event?.action == MotionEvent.ACTION_MOVE) {
      val downX = event.x
      val downY = event.y
      Log.e("jdoe", "downx===$downX===downy==$downY")
      // Touches left of half the thumb width or right of the track end are consumed without
      // changing progress.
      if (downX < sliderBitmap.width / 2 || downX > width - horizontalPadding) {
        return true
      }

      val rect = RectF(
          sliderCentralPointX - (sliderBitmap.width / 2),
          sliderCentralPointY - (sliderBitmap.height / 2),
          sliderCentralPointX + (sliderBitmap.width / 2),
          sliderCentralPointY + (sliderBitmap.height / 2)
      )
      Log.e("jdoe", "==rect==$rect")
      if (rect.contains(downX, downY)) {
        // Maps the touch x back onto 0–100 across the inner width. With width 200 and padding 20,
        // x = 100 gives 80 × 100 / 160 = 50.
        progress = ((downX - horizontalPadding) * 100f / (width - (horizontalPadding * 2))).toInt()
        sliderCentralPointX = downX
        onProgressChange?.invoke(progress.toFloat())
        postInvalidate()
        Log.e("jdoe", "==bitmapCenterX==${sliderCentralPointX}====progress===$progress")
      }

      return true
    }
    return true
  }

  fun setProgress(progress: Int) {
    // The value is stored as given; the dialog keeps it within 0 to 100 before calling.
    this.progress = progress
    // Before the first layout the width is 0. measure(0, 0) passes UNSPECIFIED specs, so onMeasure
    // falls back to the default width and the thumb position can still be computed.
    val width = if (width == 0) {
      measure(0, 0)
      measuredWidth
    } else {
      width
    }
    sliderCentralPointX =
        (progress / 100f * (width - horizontalPadding * 2)) + horizontalPadding
    onProgressChange?.invoke(this.progress.toFloat())
    invalidate()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // The thumb position is in pixels, so it must be rebuilt from progress for the new width.
    sliderCentralPointX = (progress / 100f * (w - horizontalPadding * 2)) + horizontalPadding
  }

  private fun dpToPx(context: Context, dp: Float): Int {
    val density = context.resources.displayMetrics.density
    // Rounds to the nearest pixel; for example, 6dp at density 2.25 gives 13.5 + 0.5 = 14 px.
    return (dp * density + 0.5f).toInt()
  }

  fun setProgressToMax() {
    progress = 100
    // This is the same position the setProgress formula gives for a progress of 100.
    sliderCentralPointX = (width - horizontalPadding)
    onProgressChange?.invoke(progress.toFloat())
    invalidate()
  }
}
