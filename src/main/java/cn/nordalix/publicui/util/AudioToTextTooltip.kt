/*
 * Shows a tooltip below the given view saying audio-to-text is now available, using a fixed id and
 * bottom gravity through TooltipHelper.
 */
package cn.nordalix.publicui.util

import android.view.View
import cn.nordalix.publicui.R
import cn.nordalix.widget.tooltip.TooltipHelper
import it.sephiroth.android.library.tooltip.Tooltip

object AudioToTextTooltip {

    private const val TOOLTIP_ID = 1015

    fun showAudioToTextTooltip(targetView: View) {
        TooltipHelper.showTooltip(TOOLTIP_ID, targetView,
                R.string.audio_to_text_is_available_now,
                Tooltip.Gravity.BOTTOM)
    }

}
