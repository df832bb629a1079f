package cn.nordalix.schedule.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.ImageView

/**
 * The thumb of RangeSeekBar: an image the user drags along the bar between the range set by the
 * bar; whenever it moves (dragged or set by the bar), the listener gets its position as a percentage of the
 * range.
 */
@SuppressLint("AppCompatCustomView")
class ThumbView(context: Context) : ImageView(context) {

    private var rangeSeekBar: RangeSeekBar? = null
    private var onThumbListener: OnThumbListener? = null
    private var rangeLeft = 0
    private var rangeRight = 0
    private var centerX = 0
    private var dragging = false

    fun setRangeSeekBar(rangeSeekBar: RangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar
    }

    fun setOnThumbListener(listener: OnThumbListener) {
        onThumbListener = listener
    }

    fun setRange(left: Int, right: Int) {
        rangeLeft = left
        rangeRight = right
    }

    fun getCenterX(): Int = centerX

    fun isDragging(): Boolean = dragging

    /**
     * Moves the thumb so that its centre is at x (kept inside the range), redraws the bar and, once the
     * range is known, tells the listener the new position.
     */
    fun setCenterX(x: Int) {
        centerX = Math.max(rangeLeft, Math.min(rangeRight, x))
        val half = measuredWidth / 2
        layout(centerX - half, top, centerX - half + measuredWidth, top + measuredHeight)
        rangeSeekBar?.invalidate()
        if (rangeRight > rangeLeft) {
            onThumbListener?.onThumbMoved(Math.round(100f * (centerX - rangeLeft) / (rangeRight - rangeLeft)))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
                rangeSeekBar?.invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                setCenterX(left + event.x.toInt())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                rangeSeekBar?.invalidate()
            }
        }
        return true
    }

    interface OnThumbListener {
        fun onThumbMoved(value: Int)
    }
}
