/*
 * Notice-module filter list built on FilterAdapter, with each row a radio button plus an icon. It
 * keeps three lists. data is what FilterAdapter shows. originalList is a snapshot of data taken
 * when filtering starts. completeList is filled by callers, and names, icons and checked flags are
 * read from it by position. applyFilter shows completeList when it is longer than the snapshot,
 * and resetFilter restores the snapshot.
 */
package cn.nordalix.combine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.NoticeModuleVO
import cn.nordalix.widget.adapter.FilterAdapter

open class NoticeModuleFilterAdapter(
        context: Context,
        columnCount: Int
) : FilterAdapter<NoticeModuleVO, NoticeModuleFilterAdapter.NoticeModuleViewHolder>(context, ArrayList()) {

    /**
     * Refilled only by an applyFilter call made while isFiltered is false, so repeated applies
     * keep the first snapshot.
     */
    private val originalList = ArrayList<NoticeModuleVO>()
    val completeList = ArrayList<NoticeModuleVO>()
    var isFiltered = false
        private set

    override fun getLayoutId(): Int {
        return R.layout.combine_item_filter_with_image
    }

    open fun resetFilter() {
        data.clear()
        data.addAll(originalList)
        isFiltered = false
        notifyDataSetChanged()
    }

    open fun applyFilter() {
        if (!isFiltered) {
            originalList.clear()
            originalList.addAll(data)
        }
        // With 3 items shown and 10 in completeList, data becomes all 10; with 3 or fewer in
        // completeList, data is left unchanged.
        if (completeList.size > originalList.size) {
            data.clear()
            data.addAll(completeList)
        }
        isFiltered = true
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeModuleViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val v = layoutInflater.inflate(layoutId, parent, false)
        return NoticeModuleViewHolder(v)
    }

    override fun onBindViewHolder(holder: NoticeModuleViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * The checked state is mirrored into completeList for getCheckedItems; position indexes
     * completeList, which must hold at least as many items as are shown.
     */
    override fun onItemSelected(position: Int) {
        super.onItemSelected(position)
        completeList[position].isChecked = true
    }

    override fun onItemUnselected(position: Int) {
        super.onItemUnselected(position)
        completeList[position].isChecked = false
    }

    open fun getCheckedItems(): List<NoticeModuleVO> {
        return completeList.filter { it.isChecked }
    }

    override fun getItemName(position: Int): String {
        return completeList[position].name
    }

    inner class NoticeModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.rb_item)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

        fun bind(position: Int) {
            radioButton.text = getItemName(position)
            radioButton.isChecked = isItemChecked(position)
            // wasChecked is toggled by hand so that clicking a checked button unchecks it, which a
            // plain RadioButton click does not do.
            var wasChecked = radioButton.isChecked
            radioButton.setOnClickListener({
                radioButton.isChecked = !wasChecked
                wasChecked = radioButton.isChecked
            })
            val vo = completeList[position]
            vo.loadIconToImageView(mContext, iconView)
        }

    }
}
