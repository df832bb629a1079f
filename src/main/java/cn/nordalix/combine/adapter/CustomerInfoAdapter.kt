/*
 * Lists customer info fields, each with a nested chip list of its options; every option change
 * copies that nested adapter's selected ids into selectedOptions under the field key and then
 * calls the optional listener, so callers read the choices from that map after onChanged.
 */
package cn.nordalix.combine.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.entity.biz.CustomerInfo
import cn.nordalix.bizcore.entity.biz.InfoOption
import cn.nordalix.combine.R
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CustomerInfoAdapter(data: MutableList<CustomerInfo>) : BaseQuickAdapter<CustomerInfo, BaseViewHolder>(R.layout.combine_item_customer_info, data) {

    var listener: OptionSelectionListener? = null
    /**
     * Keyed by CustomerInfo.field; a field gets an entry only after its first option change, so
     * untouched fields are absent rather than empty.
     */
    val selectedOptions: HashMap<String, List<Int>> = HashMap()

    override fun convert(holder: BaseViewHolder, item: CustomerInfo) {
        holder.setText(R.id.tv_customer_info_name, item.field_name)
        val rv_info_option_list = holder.getView<RecyclerView>(R.id.rv_info_option_list)
        // Only widget_typ "checkbox" allows several selections; any other value builds a
        // single-choice option list.
        val multi = item.value.widget_typ == "checkbox"
        // A fresh option adapter is built from the item's value_set on every bind, and the
        // callbacks below close over that instance.
        val infoOptionAdapter = InfoOptionAdapter(rv_info_option_list.context, item.value.value_set.toMutableList(), multi)
        infoOptionAdapter.setListener(object : InfoOptionAdapter.OptionSelectListener {
            override fun onOptionChecked(checked: Boolean, selectedInfoOption: InfoOption) {
                // Both callbacks store the whole current selection, not just the toggled option,
                // so each change replaces the field's previous entry.
                selectedOptions[item.field] = infoOptionAdapter.selectedIds
                listener?.onChanged()
            }

            override fun onOptionSelected(infoOption: InfoOption) {
                selectedOptions[item.field] = infoOptionAdapter.selectedIds
                listener?.onChanged()
            }
        })
        rv_info_option_list.adapter = infoOptionAdapter

        rv_info_option_list.layoutManager = ChipsLayoutManager.newBuilder(context)
                .setRowStrategy(1)
                .build()
        // Recycled rows keep their item decorations, so this check stops the spacing from being
        // added again on every rebind.
        if (rv_info_option_list.itemDecorationCount == 0) {
            rv_info_option_list.addItemDecoration(SpacingItemDecoration(
                    rv_info_option_list.context.resources.getDimensionPixelOffset(R.dimen.base_common_gap_16),
                    rv_info_option_list.context.resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
            ))
        }
    }

    interface OptionSelectionListener {
        fun onChanged()
    }
}
