/*
 * Groups polling tasks under month headers in a sectioned list. setTasks sorts the tasks by
 * start_time, walks through them, and inserts a header item each time the "yyyy-MM" month changes
 * before passing the combined list to setList. convertHeader draws each header as the month text
 * set between two divider-coloured runs of dashes. convert shows the task name and highlights the
 * task whose id matches selectedTaskId.
 */
package cn.nordalix.polling.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.polling.R
import cn.nordalix.polling.entity.vo.TaskSectionVO
import cn.nordalix.util.common.DateUtil
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections

class TaskSectionAdapter(
        data: MutableList<TaskSectionVO>
) : BaseSectionQuickAdapter<TaskSectionVO, BaseViewHolder>(R.layout.item_common_section_head, R.layout.polling_item_task, data) {

    /**
     * Null means no task is highlighted. Changing the id does not redraw rows, so the caller has
     * to trigger a refresh.
     */
    private var selectedTaskId: Long? = null

    // 当前月份，忽略日期，以便于按月分组任务。
    private var lastMonth = ""

    override fun convertHeader(helper: BaseViewHolder, item: TaskSectionVO) {
        val tvTitle = helper.getView<TextView>(R.id.tv_name)

        // The header text is built as dashes, then the month, then the same dashes again, with
        // both dash runs in the divider colour.
        val title1 = "   ────   "
        val spanText1 = SpannableString(title1)
        val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_divider))
        spanText1.setSpan(colorSpan2, 0, spanText1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTitle.text = spanText1

        val spanText2 = SpannableString(item.header)
        spanText2.setSpan(spanText2, 0, spanText2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTitle.append(spanText2)

        spanText1.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_divider)), 0, spanText1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTitle.append(spanText1)
    }

    fun setTasks(tasks: List<PollingTask>) {
        // The tasks are sorted in place, so the list passed in must be mutable, and the caller
        // sees the new order.
        Collections.sort(tasks, TaskStartTimeComparator)
        lastMonth = ""
        val taskSectionVOList = ArrayList<TaskSectionVO>()

        for (task in tasks) {
            val month = DateUtil.formatMillisWithPattern(task.start_time, "yyyy-MM")
            // For start times falling in months A, A, B, the result is header A, task, task,
            // header B, task. This relies on the sort, because a month that came up again later
            // would get a second header.
            if (TextUtils.isEmpty(lastMonth) || lastMonth != month) {
                // 插入时间索引
                taskSectionVOList.add(TaskSectionVO(month))
                lastMonth = month
            }
            taskSectionVOList.add(TaskSectionVO(task))
        }
        setList(taskSectionVOList)
    }

    fun getTask(position: Int): PollingTask {
        // Throws if the position holds no item.
        return getItem(position)!!.task
    }

    override fun convert(helper: BaseViewHolder, item: TaskSectionVO) {
        helper.setText(R.id.tv_name, item.task.name)

        val taskId = item.task.id
        // Long? equality compares values, and a null selection never matches a task id.
        if (selectedTaskId == taskId) {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.theme_primary))
        } else {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.primary_text_color))
        }
    }

    fun setSelectedTaskId(selectedTaskId: Long?) {
        this.selectedTaskId = selectedTaskId
    }

    /**
     * Sorts ascending by start_time. Collections.sort is stable, so tasks with equal times keep
     * their input order.
     */
    private object TaskStartTimeComparator : Comparator<PollingTask> {
        override fun compare(t1: PollingTask, t2: PollingTask): Int {
            val time1 = t1.start_time
            val time2 = t2.start_time
            return when {
                time1 < time2 -> -1
                time1 == time2 -> 0
                else -> 1
            }
        }
    }
}
