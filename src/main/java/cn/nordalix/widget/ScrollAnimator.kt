package cn.nordalix.widget

import c.e.a.a.c_2

/**
 * 滚动时，动画
 *
 */
abstract class ScrollAnimator {
    /**
     * Same defaults as ScrollBehavior, which overwrites both before each scroll.
     */
    var interpolator: c_2 = c_2()
    var duration = 400
    abstract fun hide()
    abstract fun show()
}
