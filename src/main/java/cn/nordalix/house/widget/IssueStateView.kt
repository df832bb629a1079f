/*
 * Compound view that shows an issue's state as a coloured icon background and a label, both
 * inflated from its own layout. The constructor finds the two children and starts in state 10;
 * setIssueState replaces both for known codes, while setText changes only the label.
 */
package cn.nordalix.house.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.house.R

class IssueStateView : LinearLayout {

    private lateinit var stateIcon: ImageView
    private lateinit var stateText: TextView

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_issue_state_view_v2, this)
        stateIcon = findViewById(R.id.iv_issue_state_color)
        stateText = findViewById(R.id.tv_issue_state_message)
        // Starts with the record drawable and string so the view never appears blank before a real
        // state is set.
        setIssueState(10)
    }

    // 根据问题状态码显示对应的颜色和文字
    fun setIssueState(issueState: Int) {
        // Codes outside 10, 20, 30, 50, 60, 70 and 90 match no branch, so the previous icon and
        // text stay; for example, 40 leaves whatever was shown before.
        when (issueState) {
            10 -> {
                stateIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_record))
                stateText.text = resources.getString(R.string.record)
            }
            20 -> {
                stateIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_appoint))
                stateText.text = resources.getString(R.string.wait_appoint)
            }
            30 -> {
                stateIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_repair))
                stateText.text = resources.getString(R.string.wait_repair)
            }
            50 -> {
                stateIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_audit))
                stateText.text = resources.getString(R.string.wait_audit)
            }
            60 -> {
                stateIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_pass_audit))
                stateText.text = resources.getString(R.string.pass_audit)
            }
            70 -> {
                stateIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_cancel))
                stateText.text = resources.getString(R.string.had_cancel)
            }
            90 -> {
                stateIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_repaired_wait_confirm))
                stateText.text = resources.getString(R.string.repaired_wait_confirm)
            }
        }
    }

    /**
     * Only the label changes; the icon keeps the drawable from the last setIssueState call.
     */
    fun setText(state: String) {
        stateText.text = state
    }
}
