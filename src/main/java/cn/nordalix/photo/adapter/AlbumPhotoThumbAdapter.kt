/*
 * Shows photo thumbnails, decoding each one from its path inside convert with 100 passed for both
 * requested sizes. The row at selectedPosition gets a highlight background, and the others get a
 * transparent one.
 */
package cn.nordalix.photo.adapter

import android.widget.ImageView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.photo.R
import cn.nordalix.util.common.BitmapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlbumPhotoThumbAdapter(photoInfoList: MutableList<PhotoInfo>, position: Int) : BaseQuickAdapter<PhotoInfo, BaseViewHolder>(R.layout.photo_item_album_photo_thumb, photoInfoList) {
    private val THUMB_SIZE = 100
    /**
     * It has no custom setter, so a caller that changes it must notify the adapter itself for the
     * highlight to move.
     */
    var selectedPosition: Int

    override fun convert(helper: BaseViewHolder, photoInfo: PhotoInfo) {
        val path = photoInfo.path
        val thumb = BitmapUtils.decodeBitmap(path, THUMB_SIZE, THUMB_SIZE)
        val ivPhoto = helper.getView<ImageView>(R.id.iv_photo)
        ivPhoto.setImageBitmap(thumb)
        if (selectedPosition == helper.adapterPosition) {
            ivPhoto.setBackgroundResource(R.drawable.photo_bg_album_thumb_selected)
        } else {
            ivPhoto.setBackgroundColor(ivPhoto.getContext().getResources()
                    .getColor(android.R.color.transparent))
        }
    }

    init {
        selectedPosition = position
    }
}
