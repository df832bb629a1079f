/*
 * Lets the user drag the first child around inside this layout with a ViewDragHelper, keeping it
 * fully within the bounds. The drag callbacks record the child's left and top in offsetX and
 * offsetY. onLayout then places the child at those offsets, so a layout pass keeps the dragged
 * position instead of resetting it. The position is saved through WatermarkHelper when a drag is
 * released, and again when a layout pass has to pull the child back up to fit.
 */
package cn.nordalix.photo.ui.widget.mark

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import cn.nordalix.photo.helper.WatermarkHelper
import kotlin.math.max
import kotlin.math.min

class DragMarkRootLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var offsetX = 0
    private var offsetY = 0
    /**
     * The sensitivity of 1.0 gives ViewDragHelper's default touch-slop detection.
     */
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1.0f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(view: View, i: Int): Boolean {
            //view.getVisibility() == View.VISIBLE 这个条件用于判断当前是否可以触发拖动事件
            return view.visibility == View.VISIBLE
        }

        // Example: parent height 1000, child height 200, requested top 900 gives min(900, 800) =
        // 800, and any negative top gives 0.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return min(max(0, top), height - child.height)
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return min(max(0, left), width - child.width)
        }

        // The drag range on this axis is zero when the child is as tall as the parent.
        override fun getViewVerticalDragRange(child: View): Int {
            return height - child.height
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return width - child.width
        }

        // Stored so the next onLayout places the child where the drag left it.
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
            offsetX = left
            offsetY = top
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            WatermarkHelper.saveLastWatermarkPosition(releasedChild.left, releasedChild.top)
        }
    })

    /**
     * Offsets set here are applied by the next onLayout, which may still pull offsetY back up to
     * fit.
     */
    fun setWaterMarkPosition(position: Point) {
        offsetX = position.x
        offsetY = position.y
        invalidate()
    }

    fun setRotationDegrees(rotationDegrees: Int) {
        rotation = rotationDegrees.toFloat()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    /**
     * Only vertical overflow is corrected. Example: height 1000, child 300, offsetY 800 becomes
     * 700 and is saved; a child taller than the parent is pinned at 0.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, this.left, this.top, this.right, this.bottom)
        // Assumes at least one child. Any further children keep the placement FrameLayout gave
        // them.
        val firstView = getChildAt(0)
        if (offsetY + firstView.measuredHeight > measuredHeight) {
            offsetY = measuredHeight - firstView.measuredHeight
            if (offsetY < 0) {
                offsetY = 0
            }
            WatermarkHelper.saveLastWatermarkPosition(offsetX, offsetY)
        }
        firstView.layout(offsetX, offsetY, offsetX + firstView.measuredWidth, offsetY + firstView.measuredHeight)
    }

    /**
     * While the helper is dragging or settling, the event is consumed here. Only in the idle state
     * is it passed to FrameLayout.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return if (dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
            super.onTouchEvent(event)
        } else true
    }

}
