/*
 * Shows photo and video thumbnails in a grid with a checkbox on each, and caps how many can be
 * checked at once. Check states live in a Boolean list that runs parallel to the adapter's data,
 * matched by index. setList resets that list to all false, and addData appends one false for each
 * new item, so the two lists keep the same length. convert reads the state for its position, and
 * the checkbox listener writes it only after checking the cap and that the file exists.
 * selectedPhotos reads the states back into items.
 */
package cn.nordalix.photo.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.photo.R
import cn.nordalix.photo.entity.AppAlbumEntity
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlbumAdapter(private val maxSelectNumber: Int, private val showImageSize: Int) :
    BaseQuickAdapter<AppAlbumEntity, BaseViewHolder>(R.layout.photo_item_album), LoadMoreModule {

    /**
     * Entry i is the check state of data[i]. Only setList and addData change its size.
     */
    private val mSelectStateList: MutableList<Boolean> = ArrayList()

    /**
     * Builds a new list on every read from the items whose state is true, in adapter order. For
     * example, states [false, true, true] give data[1] and data[2].
     */
    val selectedPhotos: MutableList<AppAlbumEntity>
        get() {
            val selectedAlbums = ArrayList<AppAlbumEntity>()
            for ((i, state) in mSelectStateList.withIndex()) {
                if (state) {
                    selectedAlbums.add(data[i])
                }
            }
            return selectedAlbums
        }

    /**
     * Rebinds every row so that the checkboxes and overlays show the cleared states.
     */
    fun clearSelection() {
        for ((i, state) in mSelectStateList.withIndex()) {
            if (state) {
                mSelectStateList[i] = false
            }
        }
        notifyDataSetChanged()
    }

    override fun setList(list: Collection<AppAlbumEntity>?) {
        super.setList(list)
        // States are reset for every call, including a null list. The reset comes after
        // super.setList, so it sizes to the new data.
        resetSelectionStates(data)
    }

    override fun convert(holder: BaseViewHolder, item: AppAlbumEntity) {
        // The listener below captures this bind-time position and uses it to read and write the
        // state.
        val albumPosition = holder.adapterPosition
        val ivThumbnail = holder.getView<ImageView>(R.id.iv_photo)
        ivThumbnail.layoutParams.height = showImageSize
        ivThumbnail.layoutParams.width = showImageSize
        ImageLoader.loadFilePath(ivThumbnail.context, item.photoInfo.path, ivThumbnail, false)
        val ivSelected = holder.getView<ImageView>(R.id.iv_selected)
        ivSelected.layoutParams.height = showImageSize
        ivSelected.layoutParams.width = showImageSize
        // The overlay mirrors the stored state, so a recycled view shows the state of its new
        // position.
        ivSelected.visibility = if (mSelectStateList[albumPosition]) View.VISIBLE else View.GONE
        val cbSelect = holder.getView<AppCompatCheckBox>(R.id.cb_select)
        // The listener is attached before isChecked is restored below. A restored state that
        // differs from the view's current one also reaches this listener, which ignores it.
        cbSelect.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == mSelectStateList[albumPosition]) return@setOnCheckedChangeListener
            // The cap: with maxSelectNumber 9 and 9 already checked, 9 > 8, so a tenth check is
            // refused. Setting isChecked to false re-enters this listener, which matches the
            // stored false and returns early.
            val checkedCount = mSelectStateList.count { it }
            if (checkedCount > maxSelectNumber - 1 && isChecked) {
                ToastUtil.showFormattedToast(cbSelect.context, String.format(cbSelect.resources.getString(R.string.photo_ablum_max_select), maxSelectNumber))
                mSelectStateList[albumPosition] = false
                cbSelect.isChecked = false
                return@setOnCheckedChangeListener
            }
            val filePath = item.photoInfo.path
            // Only a non-empty path that names an existing regular file can be checked. Otherwise
            // the state stays false and the checkbox reverts.
            if (!TextUtils.isEmpty(filePath) && FileUtils.isRegularFile(filePath)) {
                mSelectStateList[albumPosition] = isChecked
                holder.getView<ImageView>(R.id.iv_selected).visibility = if (isChecked) View.VISIBLE else View.GONE
            } else {
                ToastUtil.showFormattedToast(cbSelect.context, cbSelect.resources.getString(R.string.doc_file_not_exist))
                mSelectStateList[albumPosition] = false
                cbSelect.isChecked = false
            }
        }
        cbSelect.isChecked = mSelectStateList[albumPosition]
        // A mediaType of 0 hides the play icon, and any other value shows it.
        holder.getView<ImageView>(R.id.iv_play_video).visibility = if (item.photoInfo.mediaType == 0) View.GONE else View.VISIBLE

    }

    override fun addData(newData: Collection<AppAlbumEntity>) {
        // 为新增的数据补充未选中状态
        val startPosition = data.size
        super.addData(newData)
        for (i in startPosition until data.size) {
            mSelectStateList.add(i, false)
        }
    }

    /**
     * Clears the states, then adds one false per album.
     */
    private fun resetSelectionStates(albums: List<AppAlbumEntity>) {
        mSelectStateList.clear()
        for (i in albums.indices) {
            mSelectStateList.add(i, false)
        }
    }
}
