/*
 * Holds the timing shared by scroll-driven hide and show animations; subclasses decide what moves.
 */
package cn.nordalix.widget

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

/**
 * 滚动时，动画
 *
 */
abstract class ScrollAnimator {
    var interpolator: LinearOutSlowInInterpolator = LinearOutSlowInInterpolator()
    var duration = 400
    abstract fun hide()
    abstract fun show()
}
