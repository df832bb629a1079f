/*
 * Detects the soft keyboard appearing or disappearing by watching the activity decor view's global
 * layouts and comparing the visible frame height with the last recorded height. The first layout
 * only records a baseline. After that, a drop or rise of more than 200 px is reported to the
 * listener with the size of the change, and the baseline is updated. The companion's setListener
 * builds an observer and attaches the listener to it.
 */
package cn.nordalix.publicui.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

class SoftKeyboardObserver(activity: Activity) {

    private val decorView = activity.window.decorView
    /**
     * Last recorded visible height; 0 means no layout has been measured yet.
     */
    var visibleHeight = 0
    private var listener: OnSoftKeyBoardChangeListener? = null

    init {
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val resultHeight = rect.height()
                // The first layout only sets the baseline and reports nothing.
                if (visibleHeight == 0) {
                    visibleHeight = resultHeight
                    return
                }
                if (visibleHeight == resultHeight) {
                    return
                }
                // keyboard was shown if total view height is higher than visible height by 200 pixels
                if (visibleHeight - resultHeight > 200) {
                    listener?.onKeyboardShown(visibleHeight - resultHeight)
                    visibleHeight = resultHeight
                    return
                }
                // keyboard was hidden if visible height is higher than total view by 200 pixels
                if (resultHeight - visibleHeight > 200) {
                    listener?.onKeyboardHidden(resultHeight - visibleHeight)
                    visibleHeight = resultHeight
                }
            }
        })
    }

    private fun setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
        listener = onSoftKeyBoardChangeListener
    }

    interface OnSoftKeyBoardChangeListener {
        fun onKeyboardShown(softKeyboardHeight: Int)
        fun onKeyboardHidden(softKeyboardHeight: Int)
    }

    companion object {

        /**
         * The layout listener is registered in init, and the callback target is set right after
         * construction; the observer object itself is not returned to the caller.
         */
        fun setListener(activity: Activity, onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
            SoftKeyboardObserver(activity).setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener)
        }
    }
}
