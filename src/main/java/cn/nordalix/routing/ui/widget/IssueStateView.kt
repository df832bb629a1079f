/*
 * Shows an issue state as a coloured marker plus a text label, choosing both by comparing a state
 * code against RoutingConfig values. The constructor inflates the layout, finds the two child
 * views, then applies the RoutingConfig.statusCode state so the view never starts empty. Later
 * calls to setIssueState or setText overwrite that state.
 */
package cn.nordalix.routing.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.nordalix.routing.R
import cn.nordalix.routing.RoutingConfig

/**
 * 问题状态显示
 */
class IssueStateView : LinearLayout {

    /**
     * Both are lateinit and assigned in the constructor before its setIssueState call, which
     * writes to them.
     */
    private lateinit var stateColorView: ImageView
    private lateinit var messageView: TextView

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.layout_issue_state_view_v2, this)
        stateColorView = findViewById(R.id.iv_issue_state_color)
        messageView = findViewById(R.id.tv_issue_state_message)
        setIssueState(RoutingConfig.statusCode)
    }

    /**
     * 展示对应问题状态
     */
    fun setIssueState(state: Int) {
        // Branches are tested in order, so if two RoutingConfig values were equal only the first
        // matching branch applies. A code matching none leaves the current marker and text
        // unchanged.
        if (state == RoutingConfig.statusCode) {
            stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_record))
            messageView.text = resources.getString(R.string.record)
        } else if (state == RoutingConfig.typeCode) {
            stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_appoint))
            messageView.text = resources.getString(R.string.wait_appoint)
        } else if (state == RoutingConfig.doneCode) {
            stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_repair))
            messageView.text = resources.getString(R.string.wait_repair)
        } else if (state == RoutingConfig.levelCode) {
            stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_wait_audit))
            messageView.text = resources.getString(R.string.wait_audit)
        } else if (state == RoutingConfig.warnLimit) {
            stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_pass_audit))
            messageView.text = resources.getString(R.string.pass_audit)
        } else if (state == RoutingConfig.pendingLimit) {
            stateColorView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_issue_status_cancel))
            messageView.text = resources.getString(R.string.had_cancel)
        }
    }

    /**
     * 直接展示状态文字
     */
    fun setText(state: String) {
        // Replaces only the label; the marker keeps the background set by the last matching
        // setIssueState call.
        messageView.text = state
    }
}
