/*
 * Shows a bold subtitle in the share view. The row fixes its font, color and padding when it is
 * built, and setTitle is its only input.
 */
package cn.nordalix.collaboration.ui.epoxy.view.share

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import cn.nordalix.collaboration.R

@SuppressLint("AppCompatCustomView")
class ShareIssueSubTitleRow @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attributeSet, defStyleAttr) {

    init {
        // Unlike the base info row, this size is a fixed 17sp, so it follows the user's font scale
        // setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        setTextColor(resources.getColor(R.color.primary_text_color))
        // A null typeface keeps the current font family and only adds bold.
        setTypeface(null, Typeface.BOLD);
        // The padding matches the other share rows, so the subtitle lines up with the content
        // beneath it.
        setPadding(resources.getDimensionPixelSize(R.dimen.collaboration_share_issue_content_horizontal_margin),
                resources.getDimensionPixelSize(R.dimen.base_common_gap_8),
                resources.getDimensionPixelSize(R.dimen.collaboration_share_issue_content_horizontal_margin),
                resources.getDimensionPixelSize(R.dimen.base_common_gap_8))
    }

    fun setTitle(title: CharSequence?) {
        setText(title)
    }
}
