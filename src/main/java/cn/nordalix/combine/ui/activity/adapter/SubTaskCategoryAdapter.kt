/*
 * Binds SubTaskModel categories with a logo, a name and a count of checked tasks, and reports row
 * clicks through itemClickListener.
 */
package cn.nordalix.combine.ui.activity.adapter

import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.response.SubTaskModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SubTaskCategoryAdapter(data: MutableList<SubTaskModel>) : BaseQuickAdapter<SubTaskModel, BaseViewHolder>(R.layout.combine_item_sub_task_category_layout, data) {
    var itemClickListener: ((position: Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: SubTaskModel) {
        ImageLoader.loadUrl(context, item.logo, holder.getView(R.id.ivIcon), false)
        holder.setText(R.id.tvCategoryName, item.name)

        // Null tasks count as 0, and the badge is hidden when the count is 0. With 2 checked
        // tasks, for example, the badge shows 2项.
        val count = item.tasks?.count { it.checked } ?: 0
        holder.setText(R.id.tvCount, "${count}项")
        holder.setGone(R.id.tvCount, count == 0)

        holder.setGone(R.id.line, holder.adapterPosition == data.size - 1)
        holder.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not when the row is bound, so the
            // index stays current after rows move.
            itemClickListener?.invoke(holder.adapterPosition)
        }
    }
}
