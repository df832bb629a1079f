package cn.nordalix.widget.gesture

import androidx.recyclerview.widget.RecyclerView
import common.base.util.keyboard.KeyboardUtils

open class ImageLoadScrollListener : RecyclerView.OnScrollListener() {

    // Hides the soft keyboard as soon as the list starts moving.
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Both dragging and settling count, so a fling also hides the keyboard. The idle state
        // does nothing.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            KeyboardUtils.hideSoftInput(recyclerView.context, recyclerView)
        }
    }
}
