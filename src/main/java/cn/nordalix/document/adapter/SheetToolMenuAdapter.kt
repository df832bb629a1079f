/*
 * Shows the top-level sheet tools as icon-over-label cells and highlights the active one. Callers
 * pass the current tool to setSelectedMenu. It maps graph and link sub-items to their parent
 * entry, then rebinds every row so the highlight moves.
 */
package cn.nordalix.document.adapter

import android.widget.TextView
import cn.nordalix.document.R
import cn.nordalix.document.entity.enumeration.SheetToolMenu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SheetToolMenuAdapter(data: MutableList<SheetToolMenu>) :
        BaseQuickAdapter<SheetToolMenu, BaseViewHolder>(R.layout.doc_item_sheet_tool_menu, data) {

    /**
     * Holds either a top-level entry or null, because only setSelectedMenu writes it and it maps
     * the value first.
     */
    private var selectedMenu: SheetToolMenu? = null

    override fun convert(holder: BaseViewHolder, item: SheetToolMenu) {
        if (item.titleResId != null) {
            holder.setText(R.id.tv_sheet_tool_menu_item, item.titleResId!!)
        }
        val tvSheetToolMenuItem = holder.getView<TextView>(R.id.tv_sheet_tool_menu_item)
        tvSheetToolMenuItem.setCompoundDrawablesWithIntrinsicBounds(
                null,
                tvSheetToolMenuItem.context.resources.getDrawable(item.iconResId),
                null,
                null
        )
        // Both branches set the background so a reused cell drops an old highlight.
        if (item == selectedMenu) {
            holder.setBackgroundColor(R.id.tv_sheet_tool_menu_item, context.resources.getColor(R.color.doc_sheet_tool_menu_item_selected))
        } else {
            holder.setBackgroundColor(R.id.tv_sheet_tool_menu_item, context.resources.getColor(R.color.transparent))
        }
    }

    fun setSelectedMenu(selectedMenu: SheetToolMenu?) {
        this.selectedMenu = getSuperToolMenu(selectedMenu)
        notifyDataSetChanged()
    }

    /**
     * Example: a graph sub-item maps to GRAPH and a link sub-item maps to LINK, so the parent cell
     * stays lit while a sub-tool is in use. Any other value passes through unchanged.
     */
    private fun getSuperToolMenu(selectedMenu: SheetToolMenu?): SheetToolMenu? {
        return if (selectedMenu == null) {
            null
        } else if (selectedMenu.isGraphSubMenuItem()) {
            SheetToolMenu.GRAPH
        } else if (selectedMenu.isLinkSubMenuItem()) {
            SheetToolMenu.LINK
        } else {
            selectedMenu
        }
    }
}
