/*
 * Lists image folders with name, image count and cover. The row whose adapter position equals
 * selectedPosition gets a check icon. Changing selectedPosition redraws every row, so the old mark
 * clears and the new one appears.
 */
package cn.nordalix.photo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.photo.R
import cn.nordalix.photo.entity.ImageFolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlbumFolderAdapter(folders: MutableList<ImageFolder>) : BaseQuickAdapter<ImageFolder, BaseViewHolder>(R.layout.photo_item_album_folder, folders) {

    var selectedPosition = 0
        set(selectedPosition) {
            // Setting the same index again skips the full redraw.
            if (field == selectedPosition) {
                return
            }
            field = selectedPosition
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, folder: ImageFolder) {
        helper.getView<TextView>(R.id.tv_folder_name).setText(folder.name)
        val textView = helper.getView<TextView>(R.id.tv_image_count)
        textView.setText(String.format(context.getString(R.string.photo_folder_image_count),
                folder.images?.size?.toString() ?: "0"))
        if (folder.cover?.path != null) {
            ImageLoader.loadFilePath(context, folder.cover!!.path!!, helper.getView(R.id.iv_cover), true)
        }
        val position = helper.adapterPosition
        val ivCheck = helper.getView<ImageView>(R.id.iv_folder_check)
        // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows lay out
        // alike.
        if (selectedPosition != position) {
            ivCheck.visibility = View.INVISIBLE
        } else {
            ivCheck.visibility = View.VISIBLE
        }
    }
}
