/*
 * Returns true for every touch, so the attached view never handles input.
 */
package cn.nordalix.photo.ui.activity

import android.view.MotionEvent
import android.view.View

internal object TextTouchBlocker: View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
