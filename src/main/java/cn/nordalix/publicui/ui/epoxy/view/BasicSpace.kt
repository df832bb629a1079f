/*
 * Spacer view whose height is set in dp through minimumHeight; resetHeight restores the 20 dp
 * default.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet

import androidx.legacy.widget.Space
import common.base.util.display.DensityUtil

class BasicSpace @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Space(context, attrs, defStyleAttr) {

    /**
     * Converts dp to pixels with DensityUtil, so 20F gives 20 dp on any screen density.
     */
    fun setHeightInDp(height: Float = 20F) {
        minimumHeight = DensityUtil.dp2px(context, height)
    }

    fun resetHeight() = setHeightInDp()
}
