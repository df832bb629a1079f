/*
 * Shows a photo grid from a full list held in items, adding it to the adapter ten at a time
 * through the load-more module. updateItems clears the shown rows, resets the counter, installs
 * the load-more listener and loads the first page. Each later load-more callback appends the next
 * page. Selection lives in selectedItems, which CheckedChangeListener edits and convert reads.
 */
package cn.nordalix.photo.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.photo.R
import cn.nordalix.photo.entity.ImageItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlbumPhotoAdapter(internal val maxSelectCount: Int, private val itemSize: Int) : BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.photo_item_album), LoadMoreModule {
    /**
     * updateItems does not clear this list, so selections survive a new item list.
     */
    val selectedItems: MutableList<ImageItem> = ArrayList()
    var items: List<ImageItem> = emptyList()
        private set
    /**
     * Count of items already handed to the adapter, and so the start index of the next page.
     */
    private var loadedCount = 0

    private fun isSelected(item: ImageItem): Boolean {
        return selectedItems.contains(item)
    }

    // Appends the next page of items, or ends loading once all items are shown
    private fun loadMore() {
        if (loadedCount < items.size) {
            var nextpage: List<ImageItem>
            // With 23 items the pages are 10, 10 and 3: at loadedCount 20, 20 + 10 >= 23, so
            // subList(20, 23) is taken, and the next call finds 23 not below 23 and ends loading.
            nextpage = if (loadedCount + PAGE_SIZE >= items.size) {
                items.subList(loadedCount, items.size)
            } else {
                items.subList(loadedCount, loadedCount + PAGE_SIZE)
            }
            loadedCount += nextpage.size
            addData(nextpage)
            loadMoreModule.loadMoreComplete()
        } else {
            loadMoreModule.loadMoreEnd()
        }
    }

    fun updateItems(items: List<ImageItem>?) {
        // The cast picks the Collection overload of setList; null empties the shown data.
        setList(null as Collection<ImageItem>?)
        loadedCount = 0
        this.items = items ?: emptyList()
        loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMore()
            }
        })
        loadMore()
    }

    override fun convert(helper: BaseViewHolder, item: ImageItem) {
        val ivImage = helper.getView<ImageView>(R.id.iv_photo)
        ivImage.layoutParams.height = itemSize
        ivImage.layoutParams.width = itemSize
        ImageLoader.loadFilePath(ivImage.context, item.path ?: "", ivImage, false)
        val ivSelected = helper.getView<ImageView>(R.id.iv_selected)
        ivSelected.layoutParams.height = itemSize
        ivSelected.layoutParams.width = itemSize
        ivSelected.visibility = if (!isSelected(item)) View.GONE else View.VISIBLE
        val checkBox = helper.getView<AppCompatCheckBox>(R.id.cb_select)
        // The listener is installed before isChecked is set. It ignores changes not made by a
        // press, so restoring the state of a recycled row does not change selectedItems.
        checkBox.setOnCheckedChangeListener(CheckedChangeListener(checkBox, this, item, helper))
        checkBox.isChecked = isSelected(item)
        helper.getView<ImageView>(R.id.iv_play_video).visibility = View.GONE
    }

    companion object {
        private const val PAGE_SIZE = 10
    }

}
