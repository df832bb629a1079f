/*
 * Builds a single animator that fades a view's alpha linearly from the given start value, 0 by
 * default, up to fully opaque over 300 ms.
 */
package com.chad.library.adapter.base.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class AlphaInAnimation @JvmOverloads constructor(private val alpha: Float = 0f) : com.chad.library.adapter.base.animation.BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        val animator = ObjectAnimator.ofFloat(view, "alpha", alpha, 1f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return arrayOf(animator)
    }

    companion object
}
