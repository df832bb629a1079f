/*
 * Shows photos in square cells of imageSize pixels with an optional checkbox, tracking one
 * selection flag per photo by position. setList rebuilds the flags with every photo selected.
 * getSelectedPhotos returns the photos whose flags are true, in list order.
 */
package cn.nordalix.routing.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.routing.R
import cn.nordalix.routing.entity.vo.PhotoDisplayVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PhotoSelectAdapter(private val imageSize: Int, private val showCheckBox: Boolean) : BaseQuickAdapter<PhotoDisplayVO, BaseViewHolder>(R.layout.routing_item_photo_display) {

    /**
     * Parallel to data by index. Only setList rebuilds it.
     */
    private val selectedStates = ArrayList<Boolean>()

    fun getSelectedPhotos(): List<PhotoDisplayVO> {
        val photos = mutableListOf<PhotoDisplayVO>()
        for ((index, selected) in selectedStates.withIndex()) {
            if (selected) {
                // Indexes into data, so the flags and data must have the same length.
                photos.add(data[index])
            }
        }
        return photos
    }

    override fun setList(data: Collection<PhotoDisplayVO>?) {
        super.setList(data)
        if (data != null) {
            // Every photo starts out selected.
            resetSelection(data.toList(), true)
        }
    }

    override fun convert(holder: BaseViewHolder, photoDisplay: PhotoDisplayVO) {
        val position = holder.adapterPosition

        val ivPhoto = holder.getView<ImageView>(R.id.iv_photo)
        val layoutParams = ivPhoto.layoutParams
        layoutParams.width = imageSize
        layoutParams.height = imageSize
        ImageLoader.loadFilePath(context, photoDisplay.path, ivPhoto, false)

        val cbSelect = holder.getView<AppCompatCheckBox>(R.id.cb_select)
        // Replacing the listener before setting isChecked keeps a recycled checkbox from writing
        // this row's state into the flag of the row it showed before.
        cbSelect.setOnCheckedChangeListener { _, isChecked -> selectedStates[position] = isChecked }
        cbSelect.isChecked = selectedStates[position]
        cbSelect.visibility = if (showCheckBox) View.VISIBLE else View.GONE
    }

    private fun resetSelection(newPhotos: List<PhotoDisplayVO>, isSelected: Boolean) {
        selectedStates.clear()
        for ((index, _) in newPhotos.withIndex()) {
            selectedStates.add(index, isSelected)
        }
    }
}
