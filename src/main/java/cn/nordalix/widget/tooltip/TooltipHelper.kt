package cn.nordalix.widget.tooltip

import android.graphics.Point
import android.view.View

import androidx.annotation.StyleRes

import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.widget.R

import common.base.util.display.DensityUtil

import it.sephiroth.android.library.tooltip.Tooltip

/**
 * Tooltip Helper (Simple)
 *
 */
object TooltipHelper {

    class TooltipCallback constructor(private val showOnce: Boolean, private val id: Int) : Tooltip.c_2 {

        override fun a(tooltip: Tooltip.e_2) {
        }

        override fun b(tooltip: Tooltip.e_2) {
        }

        override fun c(tooltip: Tooltip.e_2) {
            // Repeatable tooltips are never recorded, so they keep showing.
            if (showOnce) {
                saveStatus(id)
            }
        }

        override fun a(tooltip: Tooltip.e_2, fromUser: Boolean, containsTouch: Boolean) {
        }
    }

    fun isTooltipShown(id: Int): Boolean {
        // Each tooltip id has its own key, which reads false until saveStatus stores true.
        return SharedPrefs.getInstance().getUserBoolean("tooltip_status_$id", false)
    }

    /**
     * @param showOnce True: 只显示一次(默认)
     */
    fun showTooltip(id: Int, targetView: View, textResId: Int, gravity: Tooltip.Gravity = Tooltip.Gravity.BOTTOM,
                    showOnce: Boolean = true, toCenter: Boolean = false, point: Point? = null,
                    @StyleRes style: Int = R.style.ToolTipLayoutCustomStyle) {
        // Saved status is checked only when showOnce is set. With showOnce false, the tooltip is
        // shown on every call.
        if (showOnce && isTooltipShown(id)) {
            return
        }

        val builder = Tooltip.b(id)
        // An explicit point takes precedence as the anchor; targetView still supplies resources
        // and context.
        if (point != null) {
            builder.a(point, gravity)
        } else {
            builder.a(targetView, gravity)
        }

        val closePolicy = Tooltip.d_2()
        closePolicy.a(true, false)
        closePolicy.b(true, false)
        builder.a(closePolicy, 0)

        builder.a(targetView.resources, textResId)
        builder.a(true)

        builder.b(style)
        builder.a(TooltipCallback(showOnce, id))
        if (toCenter) {
            // Half the screen width, applied only when toCenter is set.
            builder.a(DensityUtil.getScreenWidth(targetView.context) / 2)
        }

        val context = targetView.context
        builder.a()
        Tooltip.a(context, builder).a()
    }

    private fun saveStatus(id: Int) {
        SharedPrefs.getInstance().putUserBoolean("tooltip_status_$id", true)
    }
}
