/*
 * Binds selectable SubTask rows. A checked item shows the ivSelected icon, a tinted container
 * background and a bold, colored title, while an unchecked one shows none of these. Tapping a row
 * flips its checked flag and redraws it.
 */
package cn.nordalix.combine.ui.activity.adapter

import android.graphics.Color
import android.widget.TextView
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.response.SubTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SubTaskItemAdapter(data: MutableList<SubTask>) : BaseQuickAdapter<SubTask, BaseViewHolder>(R.layout.combine_item_sub_task_category_item_layout, data) {
    override fun convert(holder: BaseViewHolder, item: SubTask) {
        holder.setText(R.id.tvCategoryName, item.name)

        holder.setGone(R.id.ivSelected, !item.checked)

        if (item.checked) {
            holder.setBackgroundColor(R.id.container, Color.parseColor("#0D006FFF"))
            holder.setTextColor(R.id.tvCategoryName, Color.parseColor("#006FFF"))
            // isFakeBoldText is set in both branches because a recycled view keeps the paint state
            // from the item it showed before.
            holder.getView<TextView>(R.id.tvCategoryName).paint.isFakeBoldText = true
        } else {
            holder.setBackgroundColor(R.id.container, context.resources.getColor(R.color.transparent))
            holder.setTextColor(R.id.tvCategoryName, Color.parseColor("#919498"))
            holder.getView<TextView>(R.id.tvCategoryName).paint.isFakeBoldText = false
        }

        holder.itemView.setOnClickListener {
            // The flag is changed on the item object itself, and notifyItemChanged rebinds the row
            // so that convert applies the new styling.
            item.checked = !item.checked
            notifyItemChanged(holder.adapterPosition)
        }
    }
}
