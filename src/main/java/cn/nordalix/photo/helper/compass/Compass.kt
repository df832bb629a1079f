package cn.nordalix.photo.helper.compass

import android.content.Context

/**
 * The compass of the watermark screen: it keeps the display mode the screen picks for it.
 */
class Compass(private val context: Context) {
    private var mode = 0

    fun setMode(mode: Int) {
        this.mode = mode
    }
}
