/*
 * Binds a list to name rows with a selection marker; subclasses supply each item's key and display
 * name and decide from that key whether it is selected. The given list is copied into a new
 * mutable list.
 */
package cn.nordalix.publicui.ui.adapter

import cn.nordalix.publicui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class SelectableNameAdapter<T, K>(data: List<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_cardview_name_and_level, data.toMutableList()) {
    abstract fun getItemKey(item: T): K

    abstract fun getItemName(item: T): String

    abstract fun isItemSelected(itemKey: K): Boolean

    override fun convert(baseViewHolder: BaseViewHolder, item: T) {
        baseViewHolder.setText(R.id.tv_name, getItemName(item))
        // The marker's visibility is set on every bind, so a recycled row never keeps the previous
        // item's marker.
        if (isItemSelected(getItemKey(item))) {
            baseViewHolder.setVisible(R.id.tv_select, true)
        } else {
            baseViewHolder.setVisible(R.id.tv_select, false)
        }
    }

}
