/*
 * Swallows all touches, stopping the attached view's own touch handling entirely.
 */
package cn.nordalix.photo.ui.activity

import android.view.MotionEvent
import android.view.View

internal object NullTouchBlocker: View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
