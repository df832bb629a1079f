/*
 * Shows one line of plain issue info in the share view. The row sets its own size, color and
 * padding when it is built, so callers only pass text through setTitle.
 */
package cn.nordalix.collaboration.ui.epoxy.view.share

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import cn.nordalix.collaboration.R

@SuppressLint("AppCompatCustomView")
class ShareIssueBaseInfoRow @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attributeSet, defStyleAttr) {

    init {
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to keep
        // it from being scaled twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.base_text_size_16))
        setTextColor(resources.getColor(R.color.module_board_text))
        // The same side margin and the same small gap above and below are used by the other share
        // rows, so their content lines up.
        setPadding(resources.getDimensionPixelSize(R.dimen.collaboration_share_issue_content_horizontal_margin),
                resources.getDimensionPixelSize(R.dimen.base_common_gap_8),
                resources.getDimensionPixelSize(R.dimen.collaboration_share_issue_content_horizontal_margin),
                resources.getDimensionPixelSize(R.dimen.base_common_gap_8))

    }

    /**
     * Passing null leaves the row with empty text.
     */
    fun setTitle(title: CharSequence?) {
        setText(title)
    }
}
