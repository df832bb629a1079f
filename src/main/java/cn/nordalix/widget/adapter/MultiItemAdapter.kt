package cn.nordalix.widget.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.widget.decoration.GridSpanHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Description:  多类型列表 Adapter 基类
 */
abstract class MultiItemAdapter<T : MultiItemEntity>(data: List<T>) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(data) {

    /**
     * The same span of 2 is passed to GridSpanHelper for both grid and staggered layouts.
     */
    companion object {
        //  传入宽度 1 ；满屏 2
        private const val span = 2
    }

    /**
     * This runs during the base constructor, before subclass property initialisers, so overrides
     * must not read subclass fields.
     */
    init {
        registerItemTypes()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        GridSpanHelper.applyGridSpan(recyclerView, this, span)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        GridSpanHelper.applyStaggeredFullSpan(holder, this, span)
    }

    protected abstract fun registerItemTypes()

}
