/*
 * Shows photos as square thumbnails of itemSize pixels, each with a checkbox. A Boolean list
 * parallel to data records which rows are checked. setList rebuilds that list with every flag
 * false, the checkboxes write into it, and getSelectedPhotos reads it back by index.
 */
package cn.nordalix.polling.adapter

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.polling.R
import cn.nordalix.polling.entity.vo.PhotoDisplayVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PhotoDisplayAdapter(
        private val itemSize: Int
) : BaseQuickAdapter<PhotoDisplayVO, BaseViewHolder>(R.layout.polling_item_photo_display) {

    /**
     * Flag i belongs to item i of data, and the list is rebuilt only in setList.
     */
    private val selections = mutableListOf<Boolean>()

    fun getSelectedPhotos(): MutableList<PhotoDisplayVO> {
        val list = ArrayList<PhotoDisplayVO>()
        // Flag i selects item i of data.
        selections.asSequence().forEachIndexed { index, selected -> if (selected) list.add(data[index]) }
        return list
    }

    fun clearSelections() {
        selections.indices.forEach { selections[it] = false }
        // A full rebind is needed so that every visible checkbox shows its cleared state.
        notifyDataSetChanged()
    }

    override fun setList(collection: Collection<PhotoDisplayVO>?) {
        super.setList(collection)
        // For a null collection the previous flags are kept as they were.
        if (collection != null) {
            resetSelections(data)
        }
    }

    override fun convert(helper: BaseViewHolder, item: PhotoDisplayVO) {
        val position = helper.adapterPosition
        val iv_photo = helper.getView<ImageView>(R.id.iv_photo)
        iv_photo.layoutParams.apply {
            width = itemSize
            height = itemSize
        }
        ImageLoader.loadFilePath(context, item.path, iv_photo, false)

        val cb_selected = helper.getView<AppCompatCheckBox>(R.id.cb_select)
        // The listener is attached before the checked state is restored. Restoring the state
        // therefore writes this row's own flag back to itself, rather than going through the
        // listener left from a previous row.
        cb_selected.setOnCheckedChangeListener { buttonView, isChecked ->
            selections[position] = isChecked
        }
        cb_selected.isChecked = selections[position]
    }

    private fun resetSelections(list: MutableList<PhotoDisplayVO>) {
        selections.clear()
        // Inserting at an index equal to the list's size appends, so this adds one false flag per
        // item.
        list.indices.forEach { selections.add(it, false) }
    }
}
