/*
 * Lists sub-tasks with their name and a coloured status label mapped from the status code. It also
 * shows an arrow only to users in the item's viewing list.
 */
package cn.nordalix.collaboration.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.SubTaskInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList

class SubTaskAdapter(data: ArrayList<SubTaskInfo>) : BaseQuickAdapter<SubTaskInfo, BaseViewHolder>(R.layout.collaboration_item_sub_task, data) {
    override fun convert(holder: BaseViewHolder, item: SubTaskInfo) {
        holder.setText(R.id.tv_sub_task_name, item.name)
        holder.getView<TextView>(R.id.tv_sub_task_status).apply {
            // 状态：10 未开始，20 进行中，30 已完成
            when (item.st_status) {
                10 -> {
                    text = context.resources.getString(R.string.collaboration_issue_status_not_start)
                    setTextColor(context.resources.getColor(R.color.base_text_grey_2))
                }
                20 -> {
                    text = context.resources.getString(R.string.collaboration_issue_status_doing)
                    setTextColor(context.resources.getColor(R.color.base_blue_1))
                }
                30 -> {
                    text = context.resources.getString(R.string.collaboration_issue_stage_finish)
                    setTextColor(context.resources.getColor(R.color.base_green_1))
                }
                else -> {
                    // Unknown codes clear the text, so a recycled row does not keep an earlier
                    // status label.
                    text = ""
                }
            }
        }
        holder.getView<ImageView>(R.id.iv_arrow).apply {
            // The arrow shows only when some id in st_view_job_cls_users, converted to Long,
            // equals the current user's id from UserPreferences; a null or empty list hides it.
            isVisible = item.st_view_job_cls_users?.firstOrNull { it.toLong() == UserPreferences.getInstance().userId } != null
        }
    }
}
