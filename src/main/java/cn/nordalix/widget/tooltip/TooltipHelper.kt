/*
 * Shows tooltips from the tooltip library and can limit each id to a single showing. showTooltip
 * returns early when the id is already marked as shown. Otherwise it builds an arrowed tooltip
 * anchored to a point or a view, with the given text and style. Its TooltipCallback writes the
 * per-user flag when the tooltip is hidden, so the mark is saved only after a tooltip has appeared
 * and gone.
 */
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

    class TooltipCallback constructor(private val showOnce: Boolean, private val id: Int) : Tooltip.Callback {

        override fun onTooltipFailed(tooltip: Tooltip.TooltipView) {
        }

        override fun onTooltipShown(tooltip: Tooltip.TooltipView) {
        }

        override fun onTooltipHidden(tooltip: Tooltip.TooltipView) {
            if (showOnce) {
                saveStatus(id)
            }
        }

        override fun onTooltipClose(tooltip: Tooltip.TooltipView, fromUser: Boolean, containsTouch: Boolean) {
        }
    }

    fun isTooltipShown(id: Int): Boolean {
        // Reads the per-user flag keyed by the id, which is false when it was never saved.
        return SharedPrefs.getInstance().getUserBoolean("tooltip_status_$id", false)
    }

    /**
     * @param showOnce True: 只显示一次(默认)
     */
    fun showTooltip(id: Int, targetView: View, textResId: Int, gravity: Tooltip.Gravity = Tooltip.Gravity.BOTTOM,
                    showOnce: Boolean = true, toCenter: Boolean = false, point: Point? = null,
                    @StyleRes style: Int = R.style.ToolTipLayoutCustomStyle) {
        if (showOnce && isTooltipShown(id)) {
            return
        }

        val builder = Tooltip.Builder(id)
        // A given point takes precedence over targetView as the anchor, but the view still
        // supplies the resources and the context.
        if (point != null) {
            builder.anchor(point, gravity)
        } else {
            builder.anchor(targetView, gravity)
        }

        val closePolicy = Tooltip.ClosePolicy()
        closePolicy.insidePolicy(true, false)
        closePolicy.outsidePolicy(true, false)
        builder.closePolicy(closePolicy, 0)

        builder.text(targetView.resources, textResId)
        builder.withArrow(true)

        builder.withStyleId(style)
        builder.withCallback(TooltipCallback(showOnce, id))
        if (toCenter) {
            // Caps the width at half the screen, for example 540 on a screen 1080 pixels wide.
            builder.maxWidth(DensityUtil.getScreenWidth(targetView.context) / 2)
        }

        val context = targetView.context
        builder.build()
        Tooltip.make(context, builder).show()
    }

    private fun saveStatus(id: Int) {
        SharedPrefs.getInstance().putUserBoolean("tooltip_status_$id", true)
    }
}
