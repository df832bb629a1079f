/*
 * Lists ModuleTitleBO items by display name. Every row gets the primary color when highlighted and
 * the secondary text color otherwise.
 */
package cn.nordalix.combine.adapter

import androidx.core.content.ContextCompat
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.entity.ModuleTitleBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProjectReverseAdapter(data: MutableList<ModuleTitleBO>) :
    BaseQuickAdapter<ModuleTitleBO, BaseViewHolder>(
        R.layout.combine_item_project_reverse,
        data) {

    /**
     * One flag shared by all rows, not kept per item.
     */
    private var isHighlighted = false

    /**
     * Only stores the flag; rows pick it up on their next bind, so the caller must notify the
     * adapter to recolor rows already shown.
     */
    fun setHighlighted(highlighted: Boolean) {
        isHighlighted = highlighted
    }

    override fun convert(holder: BaseViewHolder, item: ModuleTitleBO) {
        holder.setText(R.id.tv_name, CombineModuleUtil.getDisplayName(item))
        holder.setTextColor(R.id.tv_name,
                ContextCompat.getColor(
                    context,
                    if (isHighlighted) R.color.theme_v2_primary else R.color.second_text_color
                ))
    }
}
