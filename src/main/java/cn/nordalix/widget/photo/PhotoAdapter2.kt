/*
 * Shows a grid of photo thumbnails in which showType 1 marks an add item kept at HEADER_POSITION
 * and showType 2 marks a photo. updatePlaceholder inserts or removes the add item according to
 * config.maxCount after photos are added or deleted. A long press records deletePosition so that
 * the delete button stays visible on later binds, and clearSelection hides it again. Thumbnails
 * come from a local path, a direct URL, or a download on an IO thread when urlPrefix is set; the
 * download's Disposable is stored on the ImageView so that rebinding the view cancels it.
 */
package cn.nordalix.widget.photo

import android.content.Context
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
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PhotoAdapter2(val config: PhotoConfig, data: List<PhotoInfo>)
    : BaseQuickAdapter<PhotoInfo, BaseViewHolder>(
    R.layout.item_photo2, data.toMutableList()) {
    interface PhotoSelectListener {
        fun onItemClick(photoList: List<PhotoInfo>, position: Int)
    }

    var selectListener: PhotoSelectListener? = null

    interface PhotoActionListener {
        fun onAddClick(adapter: PhotoAdapter2)
        fun onDeleteClick(adapter: PhotoAdapter2, position: Int)
    }

    var actionListener: PhotoActionListener? = null

    interface PhotoLoadListener {
        fun onLoaded(info: PhotoInfo)
        fun onLoadFailed(url: String, t: Throwable)
    }

    var loadListener: PhotoLoadListener? = null

    private var deletePosition = -1

    init {
        updatePlaceholder()
    }

    // Keeps the add item (showType 1) at the head while fewer than maxCount photos (showType 2) are present.
    private fun updatePlaceholder() {
        if (!config.addEnabled) {
            return
        }
        // Example: with maxCount 20 and 19 photos, the add item is put at the head if it is
        // missing; with 20 photos, it is removed.
        val photoCount = data.count { it.showType == 2 }
        if (photoCount < config.maxCount) {
            if (itemCount == 0 || getItemOrNull(HEADER_POSITION)?.showType != 1) {
                val addPlaceholder = PhotoInfo()
                addPlaceholder.showType = 1
                addData(HEADER_POSITION, addPlaceholder)
            }
        } else {
            if (getItemOrNull(HEADER_POSITION)!!.showType == 1) {
                removeAt(HEADER_POSITION)
            }
        }
    }

    /**
     * Resets only the delete-button state and leaves the list untouched; the old row is rebound so
     * that its button hides.
     */
    fun clearSelection() {
        val oldPosition = deletePosition
        deletePosition = -1
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition)
        }
    }

    /**
     * Builds a new list of photos only, in list order, each time it is read.
     */
    val selectedItems: List<PhotoInfo>
        get() {
            val photoList = ArrayList<PhotoInfo>()
            for (photo in data) {
                if (photo.showType == 2) {
                    photoList.add(photo)
                }
            }
            return photoList
        }

    fun updateItem(photo: PhotoInfo?) {
        if (photo != null) {
            // Appends at the end, so an add item at HEADER_POSITION stays first; addData also
            // notifies the view.
            super.addData(photo)
            updatePlaceholder()
            clearSelection()
        }
    }

    override fun convert(helper: BaseViewHolder, photoInfo: PhotoInfo) {
        val photoItem = helper.getView<FrameLayout>(R.id.fl_photo_item)
        val photoImage = helper.getView<ImageView>(R.id.iv_photo_item)
        val photoDelete = helper.getView<ImageView>(R.id.iv_photo_delete)
        // A thumbnail still loading for this view's earlier item is dropped.
        (photoImage.getTag(R.id.iv_photo_item) as? Disposable)?.dispose()
        // Captured at bind time for this bind; the handlers below read the current position.
        val position = helper.adapterPosition
        photoImage.setOnClickListener {
            if (photoInfo.showType == 1) {
                if (actionListener != null) {
                    actionListener!!.onAddClick(this@PhotoAdapter2)
                }
            } else if (photoInfo.showType == 2) {
                val clickPosition = helper.adapterPosition
                if (clickPosition < 0) return@setOnClickListener
                clearSelection()
                if (selectListener != null) {
                    // Passes the full list, including any add item, together with the raw adapter
                    // position, so the position indexes the clicked photo in that same list.
                    selectListener!!.onItemClick(data, clickPosition)
                }
            }
        }
        photoImage.setOnLongClickListener {
            if (config.addEnabled && photoInfo.showType == 2) {
                clearSelection()
                helper.setGone(R.id.iv_photo_delete, false)
                // Read by convert at the next bind, so the button stays visible after the row is
                // rebound.
                deletePosition = helper.adapterPosition
                return@setOnLongClickListener true
            }
            false
        }
        photoDelete.setOnClickListener {
            val currentPosition = helper.adapterPosition
            if (currentPosition < 0) {
                return@setOnClickListener
            }
            clearSelection()
            // updatePlaceholder may re-insert the add item after this, and the listener gets the
            // position from before removal.
            removeAt(currentPosition)
            updatePlaceholder()
            if (actionListener != null) {
                actionListener!!.onDeleteClick(this@PhotoAdapter2, currentPosition)
            }
        }
        // itemSize is in dp, and the cell is made square in pixels.
        val photoSize = DensityUtil.dp2px(helper.itemView.context, config.itemSize)
        StorageInfo.setViewSize(photoItem, photoSize, photoSize)
        if (photoInfo.showType == 1) {
            photoImage.setImageBitmap(null)
            photoImage.setBackgroundResource(R.drawable.bg_add_photo)
            photoDelete.visibility = View.GONE
        } else if (photoInfo.showType == 2) {
            loadThumbnail(helper.itemView.context, photoInfo, photoImage)
        }
        // Compares the position captured at bind time with the stored long-press position.
        if (position == deletePosition) {
            photoDelete.visibility = View.VISIBLE
        } else {
            photoDelete.visibility = View.GONE
        }
    }

    private fun loadThumbnail(context: Context, photoInfo: PhotoInfo, imageView: ImageView) {
        // Tries the local file path first, then the URL, and otherwise shows the placeholder.
        if (FileUtils.isRegularFile(photoInfo.path)) {
            ImageLoader.loadFilePath(context, photoInfo.path, imageView)
        } else if (!TextUtils.isEmpty(photoInfo.url)) {
            if (!TextUtils.isEmpty(config.urlPrefix)) {
                loadThumbnailFromUrl(context, photoInfo.url, config.urlPrefix, imageView)
            } else {
                ImageLoader.loadUrl(context, photoInfo.url, imageView)
            }
        } else {
            ImageLoader.loadPlaceholder(context, imageView)
        }
    }

    private fun loadThumbnailFromUrl(context: Context, thumbnailUrl: String, urlPrefix: String, imageView: ImageView) {
        // The download runs on an IO thread and the result is shown on the main thread; an
        // exception from the download reaches the error handler, which shows the placeholder.
        val task = Observable.create(PhotoLoadSource(context, thumbnailUrl, urlPrefix))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ photoInfo ->
                    ImageLoader.loadFilePath(context, photoInfo.path, imageView)
                    if (loadListener != null) {
                        loadListener!!.onLoaded(photoInfo)
                    }
                }, { throwable ->
                    ImageLoader.loadPlaceholder(context, imageView)
                    if (loadListener != null) {
                        loadListener!!.onLoadFailed(thumbnailUrl, throwable)
                    }
                })
        // Stored so that the next convert for this view can dispose the download.
        imageView.setTag(R.id.iv_photo_item, task)
    }

    /**
     * Emits one PhotoInfo from downloadPhoto for each subscription.
     */
    private class PhotoLoadSource(private val context: Context, private val thumbnailUrl: String, private val urlPrefix: String) : ObservableOnSubscribe<PhotoInfo> {

        override fun subscribe(emitter: ObservableEmitter<PhotoInfo>) {
            emitter.onNext(ImageLoader.downloadPhoto(context, thumbnailUrl, urlPrefix))
        }
    }

    companion object {
        /**
         * Index the add item is kept at.
         */
        private val HEADER_POSITION = 0
    }
}
