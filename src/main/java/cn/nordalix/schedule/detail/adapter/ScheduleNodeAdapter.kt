/*
 * Binds schedule task nodes into three row layouts, chosen by view type: a dated divider header, a
 * child-count row, and a task row. Task rows get an approval badge from the user's privileges and
 * the task status, a progress ring coloured by comparing reported progress with the share of
 * planned duration already elapsed, and a breadcrumb path with arrows drawn over each slash. The
 * constructor's projectId and startTime feed only the task-row logic.
 */
package cn.nordalix.schedule.detail.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.schedule.R
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.base.BaseMultiTypeBindingAdapter
import cn.nordalix.schedule.base.BaseVH
import cn.nordalix.schedule.binding.NodeBaseBinding
import cn.nordalix.schedule.binding.NodeItemBaseBinding
import cn.nordalix.schedule.binding.SingleTextBinding
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.query.getColor2
import cn.nordalix.schedule.query.getDaysBetween
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.hasPrivilegeBit2
import cn.nordalix.schedule.query.hasUserPrivilege
import cn.nordalix.schedule.widget.CrumbArrowSpan
import cn.nordalix.util.common.DateUtil
import java.util.regex.Pattern

/**
 * projectId goes to the privilege check. startTime is compared with the milliseconds elapsed since
 * DateUtil.getStartOfDayMillis(now), so it acts as an offset into the day.
 */
class ScheduleNodeAdapter(
    private val myContext: Context,
    layoutResId: Int,
    private val startTime: Long,
    private val projectId: Long
) :
    BaseMultiTypeBindingAdapter<Node<ScheduleTask>, ViewDataBinding>(layoutResId) {

    /**
     * Each view type maps to its own layout, and bindItem casts the binding to match it.
     */
    init {
        registerItemType(TYPE_UNCHECKED_ITEM, R.layout.schedule_item_common_head)
        registerItemType(TYPE_CHILD_COUNT_ITEM, R.layout.schedule_item_node)
        registerItemType(TYPE_TASK_ITEM, R.layout.schedule_item_node_view)
    }

    override fun bindItem(binding: ViewDataBinding, item: Node<ScheduleTask>) {
        // The type is looked up from the item's position. Because indexOf returns the first equal
        // element, an item equal to an earlier one gets that earlier row's type.
        val type = getItemViewType(data.indexOf(item))
        when (type) {
            TYPE_TASK_ITEM -> {
                bindTaskItem(binding as NodeItemBaseBinding, item)
            }
            TYPE_CHILD_COUNT_ITEM -> {
                binding as NodeBaseBinding
                (binding).tvChildCount.text = getFormattedString(R.string.schedule_work_bench_child_count, context, item.childCount
                )
            }
            TYPE_UNCHECKED_ITEM -> {
                // The header reads as a grey dash divider, then the node's formatted date, then
                // the same divider again, all appended into one TextView.
                val v2 = binding as SingleTextBinding
                val div = SpannableString("   ──   ")
                div.setSpan(
                    ForegroundColorSpan(getColor2(R.color.schedule_check_box_normal, myContext)),
                    0,
                    div.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                v2.tvName.text = div
                val str2Span = SpannableString(DateUtil.formatDate(item.timestamp))
                str2Span.setSpan(str2Span, 0, str2Span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                v2.tvName.append(str2Span)
                div.setSpan(
                    ForegroundColorSpan(getColor2(R.color.schedule_check_box_normal, myContext)),
                    0,
                    div.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                v2.tvName.append(div)
            }
        }
    }

    private fun bindTaskItem(binding: NodeItemBaseBinding, item: Node<ScheduleTask>) {
        val task = item.entity

        val isUserPrivilegeViewTask = hasUserPrivilege(projectId, task)
        val userPrivilege: Int = task?.user_privileges ?: 0
        val isBit2PrivilegeOfTask = hasPrivilegeBit2(userPrivilege)

        // Status 1 or 4 counts as finished for a viewer with hasUserPrivilege. Otherwise status 2
        // or 4 counts for holders of hasPrivilegeBit2. If status is 4 and both privileges hold,
        // the first branch wins.
        var isViewStatusFinished = false
        if (isUserPrivilegeViewTask && (task?.status == 1 || task?.status == 4)) {
            isViewStatusFinished = true
        } else if (isBit2PrivilegeOfTask && (task?.status == 2 || task?.status == 4)) {
            isViewStatusFinished = true
        }
        val isFinished = ObservableBoolean(isViewStatusFinished)

        // The state stays at 0 when neither branch matches. In that case approvalVisible is false.
        val taskStatus = ObservableInt()
        if (isUserPrivilegeViewTask && (task?.status == 1 || task?.status == 4)) {
            taskStatus.set(0)
        } else if (isBit2PrivilegeOfTask && (task?.status == 2 || task?.status == 4)) {
            taskStatus.set(1)
        }

        binding.setVariable(ScheduleBindingIds.approvalVisible, isFinished)
        binding.setVariable(ScheduleBindingIds.approvalState, taskStatus)

        binding.progressCircle.setProgress(task?.progress_value ?: 0)

        if (task != null) {
            if (task.task_path.isNotEmpty()) {
                binding.textPath.text = buildCrumbPath(context, task.task_path)
            }

            // The ring colour is only computed against elapsed time once the planned start has
            // passed. A task that has not started yet is simply green.
            if (task.plan_start_time < ServerTimeHelper.getServerTimeMillis()) {
                var passDays = getDaysBetween(
                    ServerTimeHelper.getServerTimeMillis(),
                    task.plan_start_time
                )
                val startEnd = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis())
                // Suppose now is 02:00 past the day start and startTime is 6 hours. Then 2h < 6h,
                // and the day is not counted yet, so 5 passed days become 4.
                if (ServerTimeHelper.getServerTimeMillis() - startEnd < startTime) {//服务器当前时间没超过某天起始时间点
                    passDays -= 1
                }
                // Elapsed days are taken as a percentage of duration and capped at 100. For
                // example, 4 of 10 days gives 40, so progress_value 40 or more means green and
                // less means yellow.
                var overPercent = passDays.toDouble() / task.duration.toDouble() * 100.0
                if (overPercent > 100) {
                    overPercent = 100.0
                }
                // Colours are chosen in this order. Finishing after the planned end is flagged
                // first. Next, a passed planned end with status other than 2 is flagged. After
                // that, progress is compared with elapsed time.
                if (task.real_end_time > task.plan_end_time) {
                    binding.progressCircle.setmRingColor(getColor2(R.color.schedule_progress_notice, myContext))
                } else if (task.plan_end_time < ServerTimeHelper.getServerTimeMillis()) {
                    if (task.status != 2) {
                        binding.progressCircle.setmRingColor(getColor2(R.color.schedule_progress_notice, myContext))
                    } else if (task.progress_value >= overPercent) {
                        binding.progressCircle.setmRingColor(getColor2(R.color.schedule_text_green, myContext))
                    } else {
                        binding.progressCircle.setmRingColor(getColor2(R.color.schedule_yellow, myContext))
                    }
                } else {
                    if (task.progress_value >= overPercent) {
                        binding.progressCircle.setmRingColor(getColor2(R.color.schedule_text_green, myContext))
                    } else {
                        binding.progressCircle.setmRingColor(getColor2(R.color.schedule_yellow, myContext))
                    }
                }
            } else {
                binding.progressCircle.setmRingColor(getColor2(R.color.schedule_text_green, myContext))
            }
        }
    }

    /**
     * Each "/" gets its own CrumbArrowSpan covering that one character, and the text stays
     * unchanged. For "A/B/C", spans sit at indices 1 and 3.
     */
    private fun buildCrumbPath(context: Context, str: String): SpannableStringBuilder {
        val sb = SpannableStringBuilder(str)
        val pattern = Pattern.compile("/")
        val matcher = pattern.matcher(str)

        while (matcher.find()) {
            val span = CrumbArrowSpan(context, R.drawable.crumb_arrow)
            sb.setSpan(span, matcher.start(), matcher.end(), 1)
        }
        return sb
    }

    /**
     * Binding itself is left to the base class, which dispatches to bindItem.
     */
    override fun convert(helper: BaseVH<ViewDataBinding>, item: Node<ScheduleTask>) {
        super.convert(helper, item)
        getItemViewType(data.indexOf(item))
    }

    companion object {
        const val TYPE_UNCHECKED_ITEM = 1
        const val TYPE_CHILD_COUNT_ITEM = 11
        const val TYPE_TASK_ITEM = 22
    }
}
