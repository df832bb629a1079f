/*
 * Base for filter lists shown as RadioButton rows in a RecyclerView: each row takes its text from
 * getItemTitle and its state from isItemChecked, and a click toggles the item through check or
 * uncheck. Those overrides copy the state onto completeList at the same index, and getCheckedItems
 * reads it from there, so completeList must line up with the positions of the shown dataList.
 * showCompleteList and resetToOriginal swap what dataList holds, set filtered, and redraw every
 * row.
 */
package cn.nordalix.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.widget.R
import cn.nordalix.widget.filter.FilterItem

/**
 * Inherit this class as a filter list View with checkable items
 */
abstract class CheckableFilterAdapter<T : FilterItem>(context: Context, layoutId: Int) : FilterAdapter<T, CheckableFilterAdapter<T>.CheckViewHolder>(context, ArrayList()) {

    private val originalList = ArrayList<T>()
    val completeList = ArrayList<T>()

    var filtered = false
        private set

    open fun showCompleteList() {
        // The shown list is only replaced when completeList is larger than originalList, but
        // filtered becomes true either way.
        if (completeList.size > originalList.size) {
            dataList.clear()
            dataList.addAll(completeList)
        }

        filtered = true
        notifyDataSetChanged()
    }

    open fun getCheckedItems(): List<T> {
        val list = ArrayList<T>()
        // Reads completeList rather than dataList, so checked items are found whichever list is
        // currently shown.
        for (item in completeList) {
            if (item.isChecked) {
                list.add(item)
            }
        }
        return list
    }

    open fun resetToOriginal() {
        dataList.clear()
        dataList.addAll(originalList)

        filtered = false
        notifyDataSetChanged()
    }

    override fun uncheck(position: Int) {
        super.uncheck(position)
        // Uses a dataList position as an index into completeList, so a position past
        // completeList's end throws IndexOutOfBoundsException.
        completeList[position].isChecked = false
    }

    override fun check(position: Int) {
        super.check(position)
        completeList[position].isChecked = true
    }

    override fun onBindViewHolder(holder: CheckableFilterAdapter<T>.CheckViewHolder, position: Int) {
        // 根据position设置标题文字
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckableFilterAdapter<T>.CheckViewHolder {
        // 获取LayoutInflater 用于后续的传递进行创建视图
        val inflater = LayoutInflater.from(context)
        // 创建视图
        val view = inflater.inflate(getLayoutId(), parent, false)
        return CheckViewHolder(view)
    }


    inner class CheckViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val radioButton: RadioButton = itemView.findViewById<View>(R.id.rb_item) as RadioButton

        fun bind(position: Int) {
            val itemText = getItemTitle(position)
            radioButton.text = itemText
            radioButton.isChecked = isItemChecked(position)
            // A click flips the item's checked state and the button then shows the item's state.
            radioButton.setOnClickListener {
                // position is the one captured at bind time, and each rebind replaces this
                // listener with one for the new position.
                if (isItemChecked(position)) uncheck(position) else check(position)
                radioButton.isChecked = isItemChecked(position)
            }

        }
    }

}
