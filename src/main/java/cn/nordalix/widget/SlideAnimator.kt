package cn.nordalix.widget

import android.animation.ValueAnimator
import android.view.View

class SlideAnimator(private val bottomView: View) : ScrollAnimator() {

    /**
     * Read once at construction. Hide and show always move relative to this position.
     */
    private val initialY = bottomView.y

    override fun hide() {
        // Starts from the current y, so an interrupted show is reversed smoothly. Ends one view
        // height below initialY.
        val animator = ValueAnimator.ofFloat(bottomView.y, initialY + bottomView.height)
        animator.duration = duration.toLong()
        animator.interpolator = interpolator
        animator.addUpdateListener { animation -> bottomView.y = animation.animatedValue as Float }
        animator.start()
    }

    override fun show() {
        // Returns to the y captured at construction, from wherever the view is now.
        val animator = ValueAnimator.ofFloat(bottomView.y, initialY)
        animator.duration = duration.toLong()
        animator.interpolator = interpolator
        animator.addUpdateListener { animation -> bottomView.y = animation.animatedValue as Float }
        animator.start()
    }
}
