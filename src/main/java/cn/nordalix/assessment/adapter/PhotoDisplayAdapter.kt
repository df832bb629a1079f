/*
 * Shows photos in square cells photoSize pixels wide, with an optional checkbox in each cell, and
 * tracks which photos are checked. Selection flags live in a list indexed like the adapter data.
 * setList marks every new photo as selected, and selectedPhotos reads the checked ones back in
 * data order.
 */
package cn.nordalix.assessment.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import cn.nordalix.assessment.R
import cn.nordalix.assessment.entity.vo.PhotoDisplayVO
import cn.nordalix.bizbase.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList

/**
 * 显示和选择照片
 */
class PhotoDisplayAdapter(private val photoSize: Int,
                          private val selectable: Boolean) : BaseQuickAdapter<PhotoDisplayVO, BaseViewHolder>(R.layout.assessment_item_photo_display) {
    /**
     * Holds one flag per data position and is rebuilt on every setList.
     */
    private val selected = ArrayList<Boolean>()

    val selectedPhotos: List<PhotoDisplayVO>
        get() {
            val selectedPhotos = ArrayList<PhotoDisplayVO>()
            for (i in selected.indices) {
                if (selected[i]) {
                    selectedPhotos.add(data[i])
                }
            }
            return selectedPhotos
        }

    override fun setList(data: Collection<PhotoDisplayVO>?) {
        super.setList(data)
        // A null list clears the flags.
        if (data != null) {
            // Every photo starts out selected.
            setAllSelected(data.toMutableList(), true)
        } else {
            selected.clear()
        }
    }

    override fun convert(helper: BaseViewHolder, vo: PhotoDisplayVO) {
        val position = helper.adapterPosition

        val ivPhoto = helper.getView<ImageView>(R.id.iv_photo)
        val params = ivPhoto.layoutParams
        params.width = photoSize
        params.height = photoSize
        ImageLoader.loadFilePath(context, vo.path, ivPhoto, false)

        val cbSelect = helper.getView<AppCompatCheckBox>(R.id.cb_select)
        // The listener is replaced before isChecked is set. This stops a recycled holder's old
        // listener, which is bound to another position, from writing that position's flag.
        cbSelect.setOnCheckedChangeListener { _, isChecked -> selected[position] = isChecked }
        cbSelect.isChecked = selected[position]

        if (selectable) {
            cbSelect.visibility = View.VISIBLE
        } else {
            cbSelect.visibility = View.GONE
        }
    }

    private fun setAllSelected(data: List<PhotoDisplayVO>, selectedVal: Boolean) {
        selected.clear()
        for (i in data.indices) {
            selected.add(i, selectedVal)
        }
    }
}
