/*
 * A row that shows an issue state as a colored marker beside a text label, inflated into this
 * LinearLayout. setIssueState maps a numeric state code to a background drawable and a string
 * resource, changing both together. setText replaces only the label.
 */
package cn.nordalix.combine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.combine.R

class TodoIssueStateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var colorView: ImageView
    private var messageView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_issue_state_view_v2, this)
        colorView = findViewById(R.id.iv_issue_state_color)
        messageView = findViewById(R.id.tv_issue_state_message)
        // Starts in the state for code 10 so the row is never blank after inflation. The two views
        // must be looked up before this call, because setIssueState writes to them.
        setIssueState(10)
    }

    // 根据问题状态码切换状态颜色和文字
    fun setIssueState(type: Int) {
        // Codes with no branch, such as 40, leave the marker and label exactly as they were.
        when(type) {
            10 -> {
                colorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_record))
                messageView.text = resources.getString(R.string.record)
            }

            20 -> {
                colorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_appoint))
                messageView.text = resources.getString(R.string.wait_appoint)
            }

            30 -> {
                colorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_repair))
                messageView.text = resources.getString(R.string.wait_repair)
            }

            50 -> {
                colorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_audit))
                messageView.text = resources.getString(R.string.wait_audit)
            }

            60 -> {
                colorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_pass_audit))
                messageView.text = resources.getString(R.string.pass_audit)
            }

            70 -> {
                colorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_cancel))
                messageView.text = resources.getString(R.string.had_cancel)
            }

        }
    }

    /**
     * Only the text changes, so the marker keeps whatever drawable the last setIssueState call
     * chose.
     */
    fun setText(state: String) {
        messageView.text = state
    }
}
