/*
 * Lists routing tasks grouped under month headers. setTasks sorts the given list in place by start
 * time, then walks it once and adds a header whenever a task's yyyy-MM key differs from the
 * previous one. For example, two tasks in one month followed by one in the next give header, task,
 * task, header, task. Task rows show the name, coloured with the primary theme colour when the
 * task id equals the selected id.
 */
package cn.nordalix.routing.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask
import cn.nordalix.routing.R
import cn.nordalix.routing.entity.vo.TaskSectionVO
import cn.nordalix.util.common.DateUtil
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections

class TaskSectionAdapter(data: MutableList<TaskSectionVO>) : BaseSectionQuickAdapter<TaskSectionVO, BaseViewHolder>(R.layout.item_common_section_head, R.layout.routing_item_task, data) {
    private var selectedTaskId: Long? = null

    /**
     * Month key of the last header added. It is reset at the start of each setTasks call.
     */
    private var lastMonthKey = ""

    override fun convertHeader(helper: BaseViewHolder, item: TaskSectionVO) {
        val tvSection = helper.getView<TextView>(R.id.tv_name)

        // The divider, the header text and the divider again are appended in that order.
        val spannableString1 = SpannableString("   ────   ")
        spannableString1.setSpan(ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.theme_divider)),
                0,
                spannableString1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvSection.text = spannableString1
        val spannableString2 = SpannableString(item.header)
        spannableString2.setSpan(spannableString2, 0, spannableString2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvSection.append(spannableString2)
        spannableString1.setSpan(ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.theme_divider)),
                0,
                spannableString1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvSection.append(spannableString1)
    }

    fun setTasks(tasks: List<RoutingTask>) {
        // Sorts the caller's list itself, so that list must be mutable.
        Collections.sort(tasks, TaskStartTimeComparator)

        lastMonthKey = ""
        val list = ArrayList<TaskSectionVO>()

        for (task in tasks) {
            val startTime = task.start_time
            val startTimeKey = DateUtil.formatMillisWithPattern(startTime, "yyyy-MM")
            if (TextUtils.isEmpty(lastMonthKey) || lastMonthKey != startTimeKey) {
                list.add(TaskSectionVO(startTimeKey))
                lastMonthKey = startTimeKey
            }
            list.add(TaskSectionVO(task))
        }
        setList(list)
    }

    /**
     * Throws when no item exists at the position.
     */
    fun getTaskAt(position: Int): RoutingTask {
        return getItemOrNull(position)!!.task
    }

    override fun convert(holder: BaseViewHolder, item: TaskSectionVO) {
        val task = item.task

        holder.setText(R.id.tv_name, task.name)

        if (selectedTaskId == task.id) {
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.theme_primary))
        } else {
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.primary_text_color))
        }
    }

    /**
     * Only rows bound after this call pick up the new colour. This method does not redraw
     * anything.
     */
    fun setSelectedTaskId(selectedTaskId: Long?) {
        this.selectedTaskId = selectedTaskId
    }
}
