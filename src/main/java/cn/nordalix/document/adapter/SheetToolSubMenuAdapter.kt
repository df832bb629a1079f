/*
 * Binds each sub-menu SheetToolMenu entry to an icon-only cell; unlike the top-level menu, it sets
 * no title and no highlight.
 */
package cn.nordalix.document.adapter

import cn.nordalix.document.R
import cn.nordalix.document.entity.enumeration.SheetToolMenu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SheetToolSubMenuAdapter(data: MutableList<SheetToolMenu>) :
    BaseQuickAdapter<SheetToolMenu, BaseViewHolder>(R.layout.doc_item_sheet_tool_sub_menu, data) {

    override fun convert(holder: BaseViewHolder, item: SheetToolMenu) {
        holder.setImageResource(R.id.iv_sheet_tool_sub_menu_item, item.iconResId)
    }
}
