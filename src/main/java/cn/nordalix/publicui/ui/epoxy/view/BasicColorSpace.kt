/*
 * A blank view used as a vertical gap, with a minimum height that starts at 20 dp and a fill color
 * that can be set or cleared.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import common.base.util.display.DensityUtil

class BasicColorSpace @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        minimumHeight = DensityUtil.dp2px(context, 20f)
    }

    fun setHeightInDp(dpSize: Float?) {
        // A null size keeps the current minimum height.
        dpSize?.let {
            minimumHeight = DensityUtil.dp2px(context, dpSize)
        }
    }

    fun setSpaceColor(@ColorInt color: Int?) {
        if (color != null) {
            setBackgroundColor(color)
        } else {
            // A null color removes the background, leaving the gap unfilled.
            background = null
        }
    }
}
