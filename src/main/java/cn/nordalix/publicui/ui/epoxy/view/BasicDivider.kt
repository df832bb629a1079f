/*
 * A vertical container that inflates a divider layout and gives its inner divider view margins
 * given in dp. The four margin fields are only stored; they reach the divider's layout params when
 * applyMargins runs, so callers set the fields first and then call it.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.nordalix.publicui.R
import common.base.util.display.DensityUtil

class BasicDivider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    var marginLeft = 0f
    @JvmField
    var marginRight = 0f
    @JvmField
    var marginTop = 0f
    @JvmField
    var marginBottom = 0f

    init {
        inflate(context, R.layout.view_basic_divider, this)
        orientation = VERTICAL
    }

    fun applyMargins(){
        val lp = (findViewById<View>(R.id.view_divider).layoutParams as LinearLayout.LayoutParams)
        // Each dp field is converted with DensityUtil.dp2px; any field left unset stays at 0.
        lp.setMargins(DensityUtil.dp2px(context, marginLeft), DensityUtil.dp2px(context, marginTop), DensityUtil.dp2px(context, marginRight), DensityUtil.dp2px(context, marginBottom))
    }
}
