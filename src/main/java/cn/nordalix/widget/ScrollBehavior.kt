/*
 * A CoordinatorLayout behavior that slides its child away on positive consumed scroll and back on
 * negative. A vertical nested scroll start creates one SlideAnimator for the child on first use.
 * Each pre-scroll copies the duration and interpolator onto that animator. onNestedScroll sums
 * consumed vertical distance until a single step or the running total passes a threshold, then
 * hides or shows. The hidden flag stops repeated scrolls in one direction from restarting the
 * animation.
 */
package cn.nordalix.widget

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import kotlin.math.abs

/**
 * 滚动时，动画隐藏和显示底部的按钮
 *
 */
class ScrollBehavior : CoordinatorLayout.Behavior<View>() {
    private var animator: ScrollAnimator? = null
    private var hidden = false
    private var scrolledDistance = 0
    private var scrollEnabled = true
    /**
     * Makes sure the animator, and with it the child's starting y it records, is created only
     * once, on the first nested scroll.
     */
    private var needsAnimatorInit = true
    private var animDuration = 400
    private var interpolator = LinearOutSlowInInterpolator()
    private var minScrollDelta = 2
    private var maxScrollDistance = 5

    fun setupAnimator(child: View) {
        if (needsAnimatorInit) {
            animator = SlideAnimator(child)
            needsAnimatorInit = false
        }
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View,
                                     directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        setupAnimator(child)
        // Only vertical scrolls are accepted; for others the later nested scroll callbacks are not
        // sent to this behavior.
        return axes and View.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View,
                                   target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        animator?.duration = animDuration
        animator?.interpolator = interpolator
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout,
                                child: View,
                                target: View,
                                dxConsumed: Int,
                                dyConsumed: Int,
                                dxUnconsumed: Int,
                                dyUnconsumed: Int,
                                type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        if (scrollEnabled) {
            scrolledDistance += dyConsumed
            // With minScrollDelta 2 and maxScrollDistance 5, a single step of 3 acts at once.
            // Steps of 1 add up, and on the sixth the total 6 exceeds 5, so that step's sign
            // decides.
            if (abs(dyConsumed) > minScrollDelta || abs(scrolledDistance) > maxScrollDistance) {
                if (dyConsumed < 0) {
                    if (hidden) {
                        animator?.show()
                        hidden = false
                    }
                } else if (dyConsumed > 0) {
                    if (!hidden) {
                        animator?.hide()
                        hidden = true
                    }
                }
                // The total is reset after every decision, even when hidden did not change.
                scrolledDistance = 0
            }
        }
    }
}
