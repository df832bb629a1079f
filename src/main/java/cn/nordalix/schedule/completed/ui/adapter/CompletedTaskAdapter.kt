/*
 * Binds rows for completed schedule tasks. bindItem works out the action state from the task's
 * privilege bits and status, plus whether the local audit-task DAO has a record for the task. It
 * then writes a breadcrumb path with an arrow span at every slash and hands off to bindTimeTexts.
 * bindTimeTexts fills a start-date text and a day-count text. The day count runs from the chosen
 * start day to the real end day, or to today.
 */
package cn.nordalix.schedule.completed.ui.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.schedule.R
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.base.BaseBindingAdapter
import cn.nordalix.schedule.binding.ScheduleTaskInfoBinding
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getDaysBetween
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.hasPrivilegeBit2
import cn.nordalix.schedule.query.hasPrivilegeBit4
import cn.nordalix.schedule.widget.CrumbArrowSpan
import cn.nordalix.util.common.DateUtil
import java.util.regex.Matcher
import java.util.regex.Pattern

class CompletedTaskAdapter : BaseBindingAdapter<ScheduleTask, ScheduleTaskInfoBinding>(
    ScheduleBindingIds.task, R.layout.schedule_item_completed
) {
    override fun bindItem(binding: ScheduleTaskInfoBinding?, item: ScheduleTask?) {
        item?.let { task ->
            val checkable = hasPrivilegeBit4(task.user_privileges)
            // Because && short-circuits, the DAO is only queried for tasks that have privilege bit
            // 2.
            val auditable = hasPrivilegeBit2(task.user_privileges) && ScheduleTaskQuery.getScheduleAuditTaskDao().load(task.task_id) != null

            // 设置 rejected
            val isRejected = ObservableBoolean(checkable && task.status == 3 || auditable && task.status == 2)
            // Gets 2 for a checkable task with status 3, 1 for an auditable task with status 2,
            // and stays 0 otherwise; the two cases cannot both hold because they need different
            // statuses.
            val actionModel = ObservableInt()
            if (checkable && task.status == 3) {
                actionModel.set(2)
            } else if (auditable && task.status == 2) {
                actionModel.set(1)
            }
            binding?.setVariable(ScheduleBindingIds.buttonVisible, isRejected)

            // 设置 actionModel
            binding?.setVariable(ScheduleBindingIds.status, actionModel)

            // 设置 taskPath

            if (task.task_path.isNotEmpty()) {
                // Only a non-empty path gets spans; an empty one clears text left over from a
                // recycled row.
                binding?.pathText?.text = buildPathSpan(
                    context,
                    task.task_path
                )
            } else {
                binding?.pathText?.text = ""
            }
            bindTimeTexts(binding, task)
        }
    }

    private fun buildPathSpan(context: Context, s: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(s)
        val m: Matcher = Pattern.compile("/").matcher(s)
        while (m.find()) {
            // Each slash gets its own new CrumbArrowSpan covering exactly that one character; a
            // path with no slash gets no spans.
            spannableStringBuilder.setSpan(
                CrumbArrowSpan(context, R.drawable.crumb_arrow),
                m.start(),
                m.end(),
                1
            )
        }
        return spannableStringBuilder
    }

    private fun bindTimeTexts(binding: ScheduleTaskInfoBinding?, task: ScheduleTask) {
        // Each time is truncated to the start of its day so day differences count whole days; a 0
        // (unset) stays 0 instead of becoming a day start.
        val realStartTime = if (task.real_start_time == 0L) 0L else DateUtil.getStartOfDayMillis(task.real_start_time)
        val realEndTime = if (task.real_end_time == 0L) 0L else DateUtil.getStartOfDayMillis(task.real_end_time)
        val planStartTime = if (task.plan_start_time == 0L) 0L else DateUtil.getStartOfDayMillis(task.plan_start_time)
        val serverTime = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis())
        // The planned start is shown when there is no real start or the real start came after the
        // plan; otherwise the real start is shown.
        if (realStartTime == 0L || realStartTime > planStartTime) {
            binding?.durationText?.text = DateUtil.formatDate(
                planStartTime
            )
            // If the planned start is still in the future, titleText is cleared.
            if (planStartTime <= serverTime) {
                // Status 1, or no real end, counts up to today; otherwise the count stops at the
                // real end day.
                if (realEndTime == 0L || task.status == 1)
                    // The +1 counts the start day itself, so if getDaysBetween returns 2 the text
                    // shows 3.
                    binding?.titleText?.text = getFormattedString(R.string.schedule_node_detail_day, context, getDaysBetween(serverTime, planStartTime) + 1)
                else
                    binding?.titleText?.text = getFormattedString(R.string.schedule_node_detail_day, context, getDaysBetween(realEndTime, planStartTime) + 1)
            } else {
                binding?.titleText?.text = ""
            }
        } else {
            binding?.durationText?.text = DateUtil.formatDate(realStartTime)
            // Same end-day choice as in the planned-start branch, but counted from the real start
            // day.
            if (realEndTime == 0L || task.status == 1)
                binding?.titleText?.text = getFormattedString(R.string.schedule_node_detail_day, context, getDaysBetween(serverTime, realStartTime) + 1)
            else
                binding?.titleText?.text = getFormattedString(R.string.schedule_node_detail_day, context, getDaysBetween(realEndTime, realStartTime) + 1)
        }
    }

}
