/*
 * Touch listener that consumes every event it receives, stopping further propagation.
 */
package cn.nordalix.combine.ui.fragment

import android.view.MotionEvent
import android.view.View

internal object TouchBlocker : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return true;
    }
}
