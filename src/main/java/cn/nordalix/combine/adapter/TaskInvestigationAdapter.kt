/*
 * Binds each investigation task to a count badge, a name and a frequency label. Counts above 99
 * are capped as "99+", and frequency codes 1 to 7 map to fixed string resources while any other
 * code falls back to a general investigation-task label.
 */
package cn.nordalix.combine.adapter

import android.widget.TextView
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.todo.TodoTaskInvestigation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TaskInvestigationAdapter(data: MutableList<TodoTaskInvestigation>) : BaseQuickAdapter<TodoTaskInvestigation, BaseViewHolder>(R.layout.combine_item_task_investigation, data) {
    override fun convert(holder: BaseViewHolder, item: TodoTaskInvestigation) {
        val todoCnt = item.todo_cnt
        val tag = if (todoCnt > 99) "99+" else todoCnt.toString()
        val tagText = tag ?: "0"
        val tvNum = holder.getView<TextView>(R.id.tv_num)
        tvNum?.let {
            it.text = tagText
        }
        val tvName = holder.getView<TextView>(R.id.tv_name)
        tvName?.let {
            // A null name shows as an empty label rather than the text "null".
            it.text = item.name ?: ""
        }
        val tvFrequency = holder.getView<TextView>(R.id.tv_frequency)
        tvFrequency?.let {
            // Codes run from irregular (1) through daily, weekly, monthly, quarterly and
            // semi-annual to annual (7); 0 or an unknown code takes the else branch.
            val frequency = when (item.frequency) {
                1 -> context.getString(R.string.combine_todo_frequency_irregular)
                2 -> context.getString(R.string.combine_todo_frequency_daily)
                3 -> context.getString(R.string.combine_todo_frequency_weekly)
                4 -> context.getString(R.string.combine_todo_frequency_monthly)
                5 -> context.getString(R.string.combine_todo_frequency_quarterly)
                6 -> context.getString(R.string.combine_todo_frequency_semi_annually)
                7 -> context.getString(R.string.combine_todo_frequency_annually)
                else -> context.getString(R.string.combine_todo_investigation_task)
            }
            it.text = frequency
        }
    }
}
