/*
 * Binds Task rows with a name and an optional date, and hides the divider on the last row.
 */
package cn.nordalix.combine.ui.activity.adapter

import cn.nordalix.combine.R
import cn.nordalix.combine.entity.response.Task
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SubTaskAdapter(data: MutableList<Task>) : BaseQuickAdapter<Task, BaseViewHolder>(R.layout.combine_item_sub_task_layout, data) {
    override fun convert(holder: BaseViewHolder, item: Task) {
        holder.setText(R.id.tvSubTaskName, item.name)

        holder.setGone(R.id.line, holder.adapterPosition == data.size - 1)
        // The date view and spaceView are toggled in opposite ways: a non-blank dateArea shows the
        // date and hides the spacer, while a null or blank one does the reverse.
        holder.setGone(R.id.tvSubTaskDate, item.dateArea.isNullOrBlank())

        holder.setGone(R.id.spaceView, !item.dateArea.isNullOrBlank())

        holder.setText(R.id.tvSubTaskDate, item.dateArea)
    }
}
