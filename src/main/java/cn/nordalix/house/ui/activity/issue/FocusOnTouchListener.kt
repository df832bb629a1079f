/*
 * Singleton touch listener that focuses the touched view and returns false, so the touch stays
 * unconsumed and normal handling still runs.
 */
package cn.nordalix.house.ui.activity.issue

import android.view.MotionEvent
import android.view.View

internal object FocusOnTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.requestFocusFromTouch()
        return false
    }

}
