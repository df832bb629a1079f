/*
 * A decorative strip at least 8dp tall, painted with the bottom-corner log info drawable. It has
 * no state and does all its work in init.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.nordalix.collaboration.R
import common.base.util.display.DensityUtil

class LogInfoBottomCornerRow @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    init {
        minimumHeight = DensityUtil.dp2px(context, 8f)
        setBackgroundResource(R.drawable.collaboration_bg_log_info_bottom_corner)
    }

}
