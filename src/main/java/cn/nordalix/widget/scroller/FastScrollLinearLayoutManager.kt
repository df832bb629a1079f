/*
 * LinearLayoutManager whose smooth scroll limits how long long jumps take. smoothScrollToPosition
 * builds a LinearSmoothScroller that takes its direction from this manager, keeps the default dx
 * and speed calculations, and times any distance over 3000 px as if it were 3000 px.
 */
package cn.nordalix.widget.scroller

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class FastScrollLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    constructor(
            context: Context, attrs: AttributeSet,
            defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(
            recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller =
                object : LinearSmoothScroller(recyclerView.context) {

                    override fun calculateDxToMakeVisible(view: View, i: Int): Int {
                        return super.calculateDxToMakeVisible(view, i)
                    }

                    // 距离最多按3000计算，限制长距离滚动的耗时
                    override fun calculateTimeForScrolling(dx: Int): Int {
                        var dx = dx
                        // Example: a 9000 px distance is timed like 3000 px, so it is covered
                        // about three times faster; shorter distances keep the default duration.
                        if (dx > 3000) {
                            dx = 3000
                        }
                        return super.calculateTimeForScrolling(dx)
                    }

                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        return super.calculateSpeedPerPixel(displayMetrics)
                    }

                    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                        // Direction comes from the outer manager, so its orientation and reverse
                        // layout settings decide which way the scroll goes.
                        return this@FastScrollLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
                    }
                }
        // The target must be set before startSmoothScroll, which begins moving toward it.
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
