/*
 * A LinearLayout that inflates layout_issue_state_view_v2 and shows an issue state as a coloured
 * image background plus a text label. The init block binds both views before it calls
 * setIssueState(10), so a new view starts in the record state. Later setIssueState calls swap the
 * drawable and the text together. setText changes only the label, and the next matching
 * setIssueState call overwrites it.
 */
package cn.nordalix.building.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.nordalix.building.R

/**
 * 问题状态显示view版本二 带消息提示
 */

class IssueStateViewV2(context: Context?, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    /**
     * Non-null properties assigned in init; they must be bound before the setIssueState(10) call
     * there uses them.
     */
    private var stateColorView: ImageView
    private var stateMessageView: TextView


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_issue_state_view_v2, this)

        stateColorView = findViewById(R.id.iv_issue_state_color)
        stateMessageView = findViewById(R.id.tv_issue_state_message)

        //默认显示为记录
        setIssueState(10)
    }

    /**
     * Sets the ImageView's background, not its image source. A code outside 10, 20, 30, 50, 60 and
     * 70 matches no branch, so 40, for example, keeps the drawable and text already shown.
     */
    fun setIssueState(issueState: Int) {

        /* 10 记录待 20指派待 30整改待 50审核待 60审核过 70取消待(已关闭)*/
        when (issueState) {
            10 -> {
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_record))
                stateMessageView.text = resources.getString(R.string.record)
            }
            20 -> {
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_appoint))
                stateMessageView.text = resources.getString(R.string.wait_appoint)
            }
            30 -> {
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_repair))
                stateMessageView.text = resources.getString(R.string.wait_repair)
            }
            50 -> {
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_audit))
                stateMessageView.text = resources.getString(R.string.wait_audit)
            }
            60 -> {
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_pass_audit))
                stateMessageView.text = resources.getString(R.string.pass_audit)
            }
            70 -> {
                stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_cancel))
                stateMessageView.text = resources.getString(R.string.had_cancel)
            }
        }
    }

    /**
     * Replaces only the label; the colour stays as the last setIssueState call left it.
     */
    fun setText(state: String) {
        stateMessageView.text = state
    }


}
