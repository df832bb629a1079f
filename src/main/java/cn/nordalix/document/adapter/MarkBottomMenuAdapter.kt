/*
 * Renders each MarkBottomMenu entry as a text label with its icon drawn above it, reusing the
 * sheet tool menu row layout.
 */
package cn.nordalix.document.adapter

import android.widget.TextView
import cn.nordalix.document.R
import cn.nordalix.document.entity.enumeration.MarkBottomMenu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MarkBottomMenuAdapter(data: MutableList<MarkBottomMenu>) :
        BaseQuickAdapter<MarkBottomMenu, BaseViewHolder>(R.layout.doc_item_sheet_tool_menu, data) {

    override fun convert(holder: BaseViewHolder, item: MarkBottomMenu) {
        item.titleResId
        holder.setText(R.id.tv_sheet_tool_menu_item, item.titleResId)
        val tvMarkBottomMenuItem = holder.getView<TextView>(R.id.tv_sheet_tool_menu_item)
        // Arguments go left, top, right, bottom, so the icon sits above the label at its intrinsic
        // size.
        tvMarkBottomMenuItem.setCompoundDrawablesWithIntrinsicBounds(
                null,
                tvMarkBottomMenuItem.context.resources.getDrawable(item.iconResId),
                null,
                null
        )
    }
}
