package cn.nordalix.schedule.base

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.widget.decoration.GridSpanHelper

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Base MultiType RecyclerView Adapter with a ViewDataBinding Object.
 * <P>需使用 registerItemType 注册 layoutResId
 * @param T entity（if this entity implements [com.chad.library.adapter.base.entity.MultiItemEntity], its itemType is used as viewType）
 * @param Binding data binding item
 */
abstract class BaseMultiTypeBindingAdapter<T, Binding : ViewDataBinding>(private val variableId: Int) : BaseQuickAdapter<T, BaseVH<Binding>>(0) {

    /**
     * Sentinel values chosen negative so they cannot clash with real layout ids.
     */
    companion object {
        /** If no init layout id, use this */
        private const val ERROR_LAYOUT_ID = -404

        /** If the item has no item type, use this */
        private const val ERROR_VIEW_TYPE = -255
    }

    /** viewType - layoutResId map */
    private var layoutIdMap: SparseIntArray = SparseIntArray()

    /**
     * Get layoutResId by viewType, return [ERROR_LAYOUT_ID] represents failure.
     */
    private fun getLayoutIdByType(type: Int): Int {
        // A type that was never registered yields ERROR_LAYOUT_ID.
        return layoutIdMap.get(type, ERROR_LAYOUT_ID)
    }

    /**
     * Register viewType with layoutResId, [type] should equal
     * to one of [g]'s return value.
     */
    fun registerItemType(type: Int, @LayoutRes layoutResId: Int) {
        layoutIdMap.put(type, layoutResId)
    }

    /**
     * Items not implementing com.chad.library.adapter.base.entity.MultiItemEntity get ERROR_VIEW_TYPE, so they use
     * the fallback holder.
     */
    override fun getDefItemViewType(position: Int): Int {
        val o = data[position]
        return if (o is com.chad.library.adapter.base.entity.MultiItemEntity) o.itemType else ERROR_VIEW_TYPE
    }

    /**
     * viewType here is already a layout id, translated by d; both sentinel values skip data
     * binding and use an empty view.
     */
    override fun createBaseViewHolder(parent: ViewGroup, viewType: Int): BaseVH<Binding> {
        return if (viewType == ERROR_VIEW_TYPE || viewType == ERROR_LAYOUT_ID) {
            createBaseViewHolder(View(parent.context))
        } else {
            // Inflated against the parent without attaching, so the RecyclerView's layout params
            // apply.
            val binding = DataBindingUtil.inflate<Binding>(LayoutInflater.from(context), viewType, parent, false)
            val view: View = if (null == binding || null == binding.root) {
                (super.createBaseViewHolder(parent, viewType) as BaseVH<Binding>).rootView
            } else {
                binding.root
            }
            val vh = BaseVH<Binding>(view)
            if (binding != null) vh.bing = binding
            vh
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVH<Binding> {
        // Maps the item type to its registered layout id before inflating.
        return createBaseViewHolder(parent, getLayoutIdByType(viewType))
    }

    override fun convert(helper: BaseVH<Binding>, item: T) {
        if (!helper.hasBinding) return
        helper.bing.setVariable(variableId, item)
        bindItem(helper.bing, item)
        helper.bing.executePendingBindings()
    }

    override fun createBaseViewHolder(view: View): BaseVH<Binding> {
        return BaseVH(view)
    }

    /**
     * Span settings are reapplied each time a holder is attached.
     */
    override fun onViewAttachedToWindow(holder: BaseVH<Binding>) {
        super.onViewAttachedToWindow(holder)
        GridSpanHelper.applyStaggeredFullSpan(holder, this, 1)
    }

    /**
     * Grid spans are configured as soon as the adapter joins a RecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        GridSpanHelper.applyGridSpan(recyclerView, this, 1)
    }

    /**
     * Bind item data to [binding]
     */
    protected abstract fun bindItem(binding: Binding, item: T)
}
