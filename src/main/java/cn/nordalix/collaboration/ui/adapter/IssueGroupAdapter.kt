/*
 * Binds one row per CollaborationIssueGroup: its name, a group count shown only in the first row,
 * and up to four count blocks for total, unfinished, overdue unfinished and finished. Each block
 * is shown only when jobClsInfo's issue_grp_status has an entry with status 0, 1, 2 or 3
 * respectively. Its title comes from IssueDisplayHelper for that status. jobClsInfo is read at
 * bind time, so it needs to be set before rows are bound; while it is null, all four blocks are
 * hidden.
 */
package cn.nordalix.collaboration.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.IssueDisplayHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Function:group信息
 */

class IssueGroupAdapter(data: ArrayList<CollaborationIssueGroup>) : BaseQuickAdapter<CollaborationIssueGroup, BaseViewHolder>(R.layout.collaboration_item_gourp_info,
        data) {
    private var jobClsInfo: CollaborationJobClsInfo? = null

    /**
     * Does not refresh the list. Rows already on screen keep their old blocks until they are bound
     * again, for example after notifyDataSetChanged.
     */
    fun setJobClsInfo(info: CollaborationJobClsInfo?) {
        jobClsInfo = info
    }

    override fun convert(helper: BaseViewHolder, item: CollaborationIssueGroup) {
        helper.setText(R.id.tv_group_name, item.name)
        val txtGroupCount = helper.getView<TextView>(R.id.tv_group_count)
        // Example: with 5 groups in data, the first row formats the count 4, which is data.size
        // minus one.
        if (helper.adapterPosition == 0) {
            // 仅第一项显示分支数量
            txtGroupCount.text = txtGroupCount.context.resources.getString(R.string.collaboration_group_count_title, data.size - 1)
        } else {
            txtGroupCount.text = ""
        }

        // 按状态 0~3 依次显示对应数量，未配置的状态隐藏
        val totalStatus = jobClsInfo?.issue_grp_status?.find { it.status == 0 }
        if (totalStatus != null) {
            helper.getView<LinearLayout>(R.id.ll_total_issue_count_root).visibility = View.VISIBLE
            helper.setText(R.id.tv_total_issue_count, item.total_cnt.toString())
            helper.setText(R.id.tv_total_issue_count_title, IssueDisplayHelper.getIssueGroupStatusText(helper.itemView.context, jobClsInfo, 0))
        } else {
            helper.getView<LinearLayout>(R.id.ll_total_issue_count_root).visibility = View.INVISIBLE
        }

        val waitingStatus = jobClsInfo?.issue_grp_status?.find { it.status == 1 }
        if (waitingStatus != null) {
            helper.getView<LinearLayout>(R.id.ll_wait_complete_count_root).visibility = View.VISIBLE
            helper.setText(R.id.tv_wait_complete_count, item.unfinished_cnt.toString())
            // A skip_id equal to the string "1" replaces the configured status 1 title with fixed
            // text. Any other value, null included, uses the configured title.
            if (TextUtils.equals("1", item.skip_id)) {
                helper.setText(R.id.tv_wait_complete_count_title, "待验收")
            } else {
                helper.setText(R.id.tv_wait_complete_count_title, IssueDisplayHelper.getIssueGroupStatusText(helper.itemView.context, jobClsInfo, 1))
            }
        } else {
            helper.getView<LinearLayout>(R.id.ll_wait_complete_count_root).visibility = View.INVISIBLE
        }
        val overdueStatus = jobClsInfo?.issue_grp_status?.find { it.status == 2 }
        if (overdueStatus != null) {
            helper.getView<LinearLayout>(R.id.ll_over_time_count_root).visibility = View.VISIBLE
            helper.setText(R.id.tv_over_time_count, item.overdue_unfinished_cnt.toString())
            helper.setText(R.id.tv_over_time_count_title, IssueDisplayHelper.getIssueGroupStatusText(helper.itemView.context, jobClsInfo, 2))
        } else {
            helper.getView<LinearLayout>(R.id.ll_over_time_count_root).visibility = View.INVISIBLE
        }
        val completedStatus = jobClsInfo?.issue_grp_status?.find { it.status == 3 }
        if (completedStatus != null) {
            helper.getView<LinearLayout>(R.id.ll_completed_count_root).visibility = View.VISIBLE
            helper.setText(R.id.tv_completed_count, item.finish_cnt.toString())
            helper.setText(R.id.tv_completed_count_title, IssueDisplayHelper.getIssueGroupStatusText(helper.itemView.context, jobClsInfo, 3))
        } else {
            helper.getView<LinearLayout>(R.id.ll_completed_count_root).visibility = View.INVISIBLE
        }
    }
}
