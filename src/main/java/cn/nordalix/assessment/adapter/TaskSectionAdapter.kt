/*
 * Lists assessment tasks grouped under month headers. setTasks sorts the tasks by plan_begin_on
 * with the newest first. It inserts a yyyy-MM header row whenever the month changes and then
 * replaces the adapter list. convertHeader draws that month between two dividers, and convert
 * shows the task name.
 */
package cn.nordalix.assessment.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.nordalix.assessment.R
import cn.nordalix.assessment.entity.vo.TaskSectionVO
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.util.common.DateUtil
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections

/**
 * 任务清单
 */
class TaskSectionAdapter(data: MutableList<TaskSectionVO>) : BaseSectionQuickAdapter<TaskSectionVO, BaseViewHolder>(R.layout.item_common_section_head, R.layout.assessment_item_task, data) {
    private var lastMonth = ""

    override fun convertHeader(helper: BaseViewHolder, item: TaskSectionVO) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        // Built fresh on each bind and coloured before each append.
        val divider = SpannableString("   ────   ")
        divider.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_divider)),
                0, divider.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvName.text = divider
        val spannedName = SpannableString(item.header)
        spannedName.setSpan(spannedName, 0, spannedName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvName.append(spannedName)
        divider.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_divider)),
                0, divider.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvName.append(divider)
    }

    fun setTasks(tasks: List<AssessmentTask>) {
        // Sorts the caller's list in place, so that list must be mutable.
        Collections.sort(tasks, PlanBeginComparator)
        // Reset so the first task always opens a header.
        lastMonth = ""
        val list = arrayListOf<TaskSectionVO>()
        for (task in tasks) {
            // Groups are by plan_begin_on month, the same key as the order, so each month gets
            // one header.
            val month = DateUtil.formatMillisWithPattern(task.plan_begin_on, "yyyy-MM")
            if (TextUtils.isEmpty(lastMonth) || lastMonth != month) {
                list.add(TaskSectionVO(month))
                lastMonth = month
            }
            list.add(TaskSectionVO(task))
        }
        setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: TaskSectionVO) {
        val task = item.getTask()
        holder.setText(R.id.tv_name, task.name)
    }

    /**
     * Orders by plan_begin_on descending. With task1 at 100 and task2 at 200, compare returns 1,
     * so the task at 200 comes first.
     */
    private object PlanBeginComparator : Comparator<AssessmentTask> {

        override fun compare(task1: AssessmentTask, task2: AssessmentTask): Int {
            return if (task2.plan_begin_on < task1.plan_begin_on) {
                -1
            } else if (task2.plan_begin_on == task1.plan_begin_on) {
                0
            } else {
                1
            }
        }
    }
}
