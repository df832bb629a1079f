/*
 * Base for multi-type RecyclerView lists: subclasses register their item types from the
 * constructor, and on attach GridSpanHelper is given defaultSpan for grid span sizes and for each
 * holder's staggered full-span setting. The span values live in the companion object, so every
 * subclass shares them, and they have private setters.
 */
package cn.nordalix.widget.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.widget.decoration.GridSpanHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 多类型列表 Adapter 基类，跨度值由伴生对象提供
 */
abstract class ConfigurableMultiItemAdapter<T : MultiItemEntity>(data: List<T>?) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(data?.toMutableList() ?: mutableListOf()) {

    companion object {
        var largeSpan: Int = 2
            private set
        var defaultSpan: Int = 1
            private set
        /** the item type of a title (section header) row */
        val titleType: Int = 1
        /** the item type of a content row */
        val contentType: Int = 2
    }

    init {
        // This runs during base-class construction, before a subclass's own properties are
        // initialised, so registerItemTypes must not read them.
        registerItemTypes()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        GridSpanHelper.applyGridSpan(recyclerView, this, defaultSpan)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        GridSpanHelper.applyStaggeredFullSpan(holder, this, defaultSpan)
    }

    protected abstract fun registerItemTypes()

}
