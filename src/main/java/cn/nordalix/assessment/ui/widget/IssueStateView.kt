/*
 * Custom LinearLayout that inflates a color image and a message text, then maps numeric issue
 * state codes to a background drawable and a string label. Construction applies state 10, so a new
 * view already shows the record state. setIssueState sets color and label together, while setText
 * replaces only the label and keeps the current color.
 */
package cn.nordalix.assessment.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.nordalix.assessment.R

class IssueStateView(context: Context?, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    private var colorView: ImageView
    private var messageView: TextView

    /**
     * Inflation must come first, because both findViewById calls search children that the inflate
     * call attaches to this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_issue_state_view_v2, this)
        this.colorView = findViewById(R.id.iv_issue_state_color)
        this.messageView = findViewById(R.id.tv_issue_state_message)
        setIssueState(10)
    }

    fun setIssueState(issueState: Int) {
        // Only 10, 20, 30, 50 and 60 match; any other code leaves both views as they were.
        when (issueState) {
            10 -> {//记录
                colorView.background = resources.getDrawable(R.drawable.bg_issue_status_record)
                messageView.text = resources.getString(R.string.record)
            }
            20 -> {//待指定
                colorView.background = resources.getDrawable(R.drawable.bg_issue_status_wait_appoint)
                messageView.text = resources.getString(R.string.wait_appoint)
            }
            30 -> {//待整改
                colorView.background = resources.getDrawable(R.drawable.bg_issue_status_wait_repair)
                messageView.text = resources.getString(R.string.wait_repair)
            }
            50 -> {//待审核
                colorView.background = resources.getDrawable(R.drawable.bg_issue_status_wait_audit)
                messageView.text = resources.getString(R.string.wait_audit)
            }
            60 -> {//审核通过
                colorView.background =
                    resources.getDrawable(R.drawable.bg_issue_status_pass_audit)
                messageView.text = resources.getString(R.string.pass_audit)
            }
        }
    }

    fun setText(state: String) {
        messageView.text = state
    }
}
