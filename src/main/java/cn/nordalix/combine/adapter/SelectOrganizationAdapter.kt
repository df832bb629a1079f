/*
 * Lists organizations for a single choice: the row equal to selectedBo gets a check icon and a
 * highlighted background, others are reset, and subclasses decide permission colouring and
 * expand-marker visibility.
 */
package cn.nordalix.combine.adapter

import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.entity.ModuleTitleBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class SelectOrganizationAdapter(data: MutableList<ModuleTitleBO>) : BaseQuickAdapter<ModuleTitleBO, BaseViewHolder>(R.layout.combine_item_select_organization, data) {

    private var selectedBo: ModuleTitleBO? = null

    /**
     * Only stores the choice; rows redraw only when the caller refreshes the list.
     */
    fun setSelectedBo(bo: ModuleTitleBO?) {
        selectedBo = bo
    }

    override fun convert(baseViewHolder: BaseViewHolder, bo: ModuleTitleBO) {
        baseViewHolder.setText(R.id.tv_name, CombineModuleUtil.getDisplayName(bo, false))
        if (hasPermission(bo)) {
            baseViewHolder.setTextColor(R.id.tv_name, context.resources.getColor(R.color.primary_text_color))
        } else {
            baseViewHolder.setTextColor(R.id.tv_name, context.resources.getColor(R.color.theme_secondary_text))
        }
        // Compared with ==, i.e. equals, so an equal copy also counts as selected; both branches
        // set the icon and background because recycled rows keep their previous look.
        if (bo == selectedBo) {
            baseViewHolder.setVisible(R.id.iv_checked, true)
            baseViewHolder.itemView.setBackgroundColor(context.resources.getColor(R.color.combine_item_selected_bg))
        } else {
            baseViewHolder.setVisible(R.id.iv_checked, false)
            baseViewHolder.itemView.setBackgroundColor(context.resources.getColor(R.color.transparent))
        }
        baseViewHolder.setVisible(R.id.tv_expand, isExpandable(bo))
    }

    // 是否可以展开
    abstract fun isExpandable(organizationBO: ModuleTitleBO): Boolean

    // 是否有权限
    abstract fun hasPermission(organizationBO: ModuleTitleBO): Boolean

}
