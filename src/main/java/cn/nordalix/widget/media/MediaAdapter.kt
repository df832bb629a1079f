/*
 * Shows a grid of photo and video thumbnails for picking media, backed by a list of PhotoInfo
 * where showType 1 marks the add item and showType 2 a chosen media item. replaceData, updateItem,
 * clearSelection and the delete button each change the list, then call updatePlaceholder, which
 * puts the add item back at index 0 or drops it according to config.maxCount. A long press stores
 * deletePosition so that the next bind of that row shows its delete button, and resetSelection
 * clears it and rebinds the old row. Thumbnails come from a local file, a direct URL, or a
 * download on an IO thread when config.urlPrefix is set, and download results are reported to
 * loadListener.
 */
package cn.nordalix.widget.media

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.util.common.FileUtils
import cn.nordalix.widget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.base.util.display.DensityUtil
import common.base.util.ui.StorageInfo
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MediaAdapter(val config: MediaConfig, data: List<PhotoInfo>)
    : BaseQuickAdapter<PhotoInfo, BaseViewHolder>(
    R.layout.item_media, data.toMutableList()) {
    companion object {
        /**
         * Returns null when the intent is null, or when the extra is missing or is not an
         * ArrayList.
         */
        fun getMediaInfoList(data: Intent?): ArrayList<PhotoInfo>? {
            return data?.getSerializableExtra("media_info_array_list") as? ArrayList<PhotoInfo>
        }
    }

    interface MediaSelectListener {
        fun onItemClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int)
    }

    var selectListener: MediaSelectListener? = null

    interface MediaActionListener {
        fun onAddClick(adapter: MediaAdapter)
        fun onDeleteClick(adapter: MediaAdapter, position: Int)
    }

    var actionListener: MediaActionListener? = null

    interface MediaLoadListener {
        fun onLoaded(info: PhotoInfo)
        fun onLoadFailed(url: String, t: Throwable)
    }

    var loadListener: MediaLoadListener? = null

    /**
     * Adapter position whose delete button is shown, or -1 when no row shows one.
     */
    private var deletePosition = -1

    init {
        updatePlaceholder()
    }

    // Keeps the add item (showType 1) at the head while fewer than maxCount media (showType 2) are present.
    private fun updatePlaceholder() {
        if (!config.addEnabled) {
            return
        }
        // Example: with maxCount 5 and four media items, the add item is inserted at index 0 if it
        // is not already there; once a fifth item arrives, the add item at index 0 is removed.
        val selectedCount = data.count { it.showType == 2 }
        if (selectedCount < config.maxCount) {
            if (itemCount == 0
                    || getItemOrNull(0)?.showType != 1) {
                val addPlaceholder = PhotoInfo()
                addPlaceholder.showType = 1
                addData(0, addPlaceholder)
            }
        } else {
            if (getItemOrNull(0)!!.showType == 1) {
                removeAt(0)
            }
        }
    }

    fun clearSelection() {
        // After this, updatePlaceholder puts the add item back, because the media count is now
        // zero.
        data.clear()
        notifyDataSetChanged()
        updatePlaceholder()
        resetSelection()
    }

    fun resetSelection() {
        // The old row is rebound so that convert sees it no longer matches deletePosition and
        // hides its button.
        val oldPosition = deletePosition
        deletePosition = -1
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition)
        }
    }

    /**
     * Builds a new list on each read, holding only the media items in list order, without the add
     * item.
     */
    val selectedItems: ArrayList<PhotoInfo>
        get() {
            val mediaList = ArrayList<PhotoInfo>()
            for (photo in data) {
                if (photo.showType == 2) {
                    mediaList.add(photo)
                }
            }
            return mediaList
        }

    fun replaceData(mediaInfoList: List<PhotoInfo>) {
        setList(mediaInfoList)
        updatePlaceholder()
        resetSelection()
    }

    // Maps an adapter position to the index among the media items, skipping the add item at the head.
    private fun offsetPosition(position: Int): Int {
        // Example: with the add item at index 0, adapter position 3 becomes index 2 in
        // selectedItems.
        return if (data.size > 0 && data[0].showType == 1) position - 1 else position
    }

    override fun convert(helper: BaseViewHolder, mediaInfo: PhotoInfo) {
        val photoItem = helper.getView<FrameLayout>(R.id.fl_photo_item)
        val photoImage = helper.getView<ImageView>(R.id.iv_photo_item)
        val photoVideo = helper.getView<ImageView>(R.id.iv_play_video)
        val photoDelete = helper.getView<ImageView>(R.id.iv_photo_delete)
        // Clears the URL tag so that a download started for an item this view showed earlier no
        // longer matches in loadThumbnailFromUrl and cannot overwrite the new image.
        photoImage.setTag(R.id.iv_photo_item, null)
        // Captured at bind time for the delete button check. The click handlers below read the
        // position at click time.
        val position = helper.adapterPosition
        photoImage.setOnClickListener {
            if (mediaInfo.showType == 1) {
                if (actionListener != null) {
                    actionListener!!.onAddClick(this@MediaAdapter)
                }
            } else if (mediaInfo.showType == 2) {
                resetSelection()
                if (selectListener != null) {
                    val clickPosition = helper.adapterPosition
                    if (clickPosition < 0) return@setOnClickListener
                    // The listener gets the media-only list, so the position is shifted to skip
                    // the add item.
                    selectListener!!.onItemClick(selectedItems, offsetPosition(clickPosition))
                }
            }
        }
        photoImage.setOnLongClickListener {
            if (config.addEnabled && mediaInfo.showType == 2) {
                resetSelection()
                // Shows the button at once; deletePosition keeps it shown when this row is rebound
                // later.
                helper.setGone(R.id.iv_photo_delete, false)
                deletePosition = helper.adapterPosition
                return@setOnLongClickListener true
            }
            false
        }
        // A mediaType of 0 hides the play icon, and any other value shows it.
        if (mediaInfo.mediaType == 0) {
            photoVideo.visibility = View.GONE
        } else {
            photoVideo.visibility = View.VISIBLE
        }
        photoDelete.setOnClickListener {
            val clickPosition = helper.adapterPosition
            if (clickPosition < 0) return@setOnClickListener
            resetSelection()
            // The add item is re-added after the removal if the count drops below maxCount, so the
            // listener gets the position the item had before removal, counting the add item.
            removeAt(clickPosition)
            updatePlaceholder()
            if (actionListener != null) {
                actionListener!!.onDeleteClick(this@MediaAdapter, clickPosition)
            }
        }
        // itemSize is in dp and is converted to pixels for a square cell.
        val photoSize = DensityUtil.dp2px(context, config.itemSize)
        StorageInfo.setViewSize(photoItem, photoSize, photoSize)
        if (mediaInfo.showType == 1) {
            photoImage.setImageBitmap(null)
            photoImage.setBackgroundResource(R.drawable.bg_add_photo)
            photoDelete.visibility = View.GONE
        } else if (mediaInfo.showType == 2) {
            loadThumbnail(mediaInfo, photoImage)
        }
        // Any add-item branch result is overridden here, so only the row at deletePosition shows
        // its button.
        if (position == deletePosition) {
            photoDelete.visibility = View.VISIBLE
        } else {
            photoDelete.visibility = View.GONE
        }
    }

    fun updateItem(photo: PhotoInfo?) {
        if (photo != null) {
            // Appends after the existing items, so the add item stays at the head.
            super.addData(photo)
            updatePlaceholder()
            resetSelection()
            notifyDataSetChanged()
        }
    }

    private fun loadThumbnail(mediaInfo: PhotoInfo, imageView: ImageView) {
        // Tries a local thumbnail file first, then the thumbnail URL, and otherwise shows the
        // placeholder.
        if (FileUtils.isRegularFile(mediaInfo.thumbnailPath)) {
            ImageLoader.loadFilePath(context, mediaInfo.thumbnailPath!!, imageView)
        } else if (!TextUtils.isEmpty(mediaInfo.thumbnailUrl)) {
            if (!TextUtils.isEmpty(config.urlPrefix)) {
                loadThumbnailFromUrl(mediaInfo.thumbnailUrl!!, config.urlPrefix!!, imageView)
            } else {
                ImageLoader.loadUrl(context, mediaInfo.thumbnailUrl!!, imageView)
            }
        } else {
            ImageLoader.loadPlaceholder(context, imageView)
        }
    }

    private fun loadThumbnailFromUrl(thumbnailUrl: String, urlPrefix: String, imageView: ImageView) {
        imageView.setTag(R.id.iv_photo_item, thumbnailUrl)
        // downloadPhoto runs on an IO thread and its result is handled on the main thread; an
        // exception it throws is passed to the error handler.
        Observable.create(ObservableOnSubscribe<PhotoInfo> { emitter -> emitter.onNext(ImageLoader.downloadPhoto(context, thumbnailUrl, urlPrefix)) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ photoInfo ->
                    if (imageView.getTag(R.id.iv_photo_item) == thumbnailUrl) {
                        ImageLoader.loadFilePath(context, photoInfo.path!!, imageView)
                    }
                    // The listener hears about every finished download, even when the view has
                    // moved on.
                    if (loadListener != null) {
                        loadListener!!.onLoaded(photoInfo)
                    }
                }, { throwable ->
                    if (imageView.getTag(R.id.iv_photo_item) == thumbnailUrl) {
                        ImageLoader.loadPlaceholder(context, imageView)
                    }
                    if (loadListener != null) {
                        loadListener!!.onLoadFailed(thumbnailUrl, throwable)
                    }
                })
    }
}
