/*
 * An abstract checklist adapter that keeps one checkbox state per item in a list indexed by data
 * position; subclasses supply each item's key and name. States start as false and are then
 * replaced from checkedStateMap by key. A key missing from the map yields null, which the
 * indeterminate checkbox shows as its third state. Both a checkbox change and toggleAll write to
 * this list and report the key, the state and a position to the listener.
 */
package cn.nordalix.publicui.ui.adapter

import android.widget.CompoundButton
import cn.nordalix.publicui.R
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class CheckableItemAdapter<T, K>(
    data: List<T>,
    checkedStateMap: Map<K, Boolean>?,
    private val onItemOperationListener: OnItemCheckedListener<K>
) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_cardview_name_and_checkbox, data.toMutableList()) {

    private var checkedStates: ArrayList<Boolean?> = ArrayList()

    fun toggleAll() {
        // If every state is true, everything is unchecked. Otherwise everything is checked,
        // including when any state is null.
        val allChecked = checkedStates.all { it == true }
        data.forEachIndexed { index, t ->
            checkedStates[index] = !allChecked
            onItemOperationListener.onItemChecked(getItemKey(t), !allChecked, index)
        }
        notifyDataSetChanged()
    }

    abstract fun getItemKey(t: T): K

    abstract fun getItemName(t: T): String

    /**
     * Init blocks run in order, so this block sizes the list before the next one overwrites
     * entries by index.
     */
    init {
        for (i in 1..data.size) {
            checkedStates.add(false)
        }
    }

    init {
        if (checkedStateMap != null) {
            for (i in data.indices) {
                // Keys absent from the map store null here rather than keeping false.
                this.checkedStates[i] = checkedStateMap[getItemKey(data[i])]
            }
        }
    }

    override fun convert(baseViewHolder: BaseViewHolder, t: T) {
        baseViewHolder.run {
            // 使用整个listview移动之后的item位置
            val adapterPosition = adapterPosition
            // 使用列表具体数据的位置
            val position = adapterPosition - headerLayoutCount
            setText(R.id.tv_name, getItemName(t))
            val cb = getView<IndeterminateCheckBox>(R.id.cb)
            // Each bind installs a new listener that captures this row's item and data position,
            // replacing the one left on a recycled view.
            cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    checkedStates[position] = isChecked
                    // The listener receives adapterPosition, which includes headers, while the
                    // list is indexed without them. toggleAll reports the plain data index
                    // instead.
                    onItemOperationListener.onItemChecked(getItemKey(t), isChecked, adapterPosition)
                }
            })
            cb.state = checkedStates[position]
        }
    }

    interface OnItemCheckedListener<in K> {
        fun onItemChecked(key: K, checked: Boolean, position: Int)
    }
}
