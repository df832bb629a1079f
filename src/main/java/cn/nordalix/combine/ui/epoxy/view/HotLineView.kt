/*
 * Shows a hotline line whose lead-in text is dark and whose number, both from string resources, is
 * blue. Tapping the text dials that number through PhoneUtils.callPhone. Everything is set once in
 * init, after the layout is inflated.
 */
package cn.nordalix.combine.ui.epoxy.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.combine.R
import cn.nordalix.util.common.PhoneUtils

class HotLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.combine_view_hot_line, this)

        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setupHotLineText()
    }

    private fun setupHotLineText() {
        val connectByHotLineText = context.getString(R.string.combine_connect_by_hot_line)
        val HOT_LINE = context.getString(R.string.combine_hot_line)
        val str = connectByHotLineText + HOT_LINE

        val valueSpan = SpannableString(str)
        // The two spans split the joined string at the lead-in length: with a 10-char lead-in and
        // a 12-char number, black covers 0 to 10 and blue covers 10 to 22.
        valueSpan.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.base_text_black_3)), 0, connectByHotLineText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        valueSpan.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.base_blue_3)), connectByHotLineText.length, connectByHotLineText.length + HOT_LINE.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        (findViewById(R.id.tv_hot_line) as TextView).text = valueSpan

        (findViewById(R.id.tv_hot_line) as TextView).setOnClickListener {
            // Dials the same resource string that is displayed, so the shown and dialled numbers
            // stay in step.
            PhoneUtils.callPhone(context, HOT_LINE)
        }
    }
}
