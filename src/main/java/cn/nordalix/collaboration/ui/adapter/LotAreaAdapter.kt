/*
 * Lists lot areas, each with a checkbox, and records the issue_uuid of every checked row in
 * selectedUuids. Each toggle notifies the SelectionListener. The selection lives in the adapter
 * rather than in the views, so a checkbox restores its state when its row is recycled.
 */
package cn.nordalix.collaboration.ui.adapter

import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.LotAreaInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LotAreaAdapter(list: List<LotAreaInfo>) : BaseQuickAdapter<LotAreaInfo, BaseViewHolder>(R.layout.collaboration_item_issue_lot_operate, list.toMutableList()) {

    private val selectedUuids = mutableListOf<String>()

    private var listener: SelectionListener? = null

    override fun convert(holder: BaseViewHolder, item: LotAreaInfo) {
        holder.getView<TextView>(R.id.tv_area_name).text = item.area_name

        holder.getView<AppCompatCheckBox>(R.id.cb_select).apply {
            // The listener is detached before isChecked is restored, so the restore does not fire
            // the previous row's callback and change the selection.
            setOnCheckedChangeListener(null)
            isChecked = selectedUuids.contains(item.issue_uuid)
            setOnCheckedChangeListener { _, b ->
                if (b) {
                    // The contains check keeps each uuid at most once, because rows that share an
                    // issue_uuid toggle the same entry.
                    if (!selectedUuids.contains(item.issue_uuid))
                        selectedUuids.add(item.issue_uuid)
                } else {
                    selectedUuids.remove(item.issue_uuid)
                }
                listener?.onSelectionChanged()
            }
        }
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun getListener(): SelectionListener? = listener

    /**
     * Returns the adapter's live list itself. Callers see later toggles, and anything they change
     * alters what rows show as checked.
     */
    fun getSelectedUuids() = selectedUuids

    interface SelectionListener {
        fun onSelectionChanged()
    }
}
