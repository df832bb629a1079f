/*
 * Binds each category path as a title with a nested leaf list. Its CategoryLeafFilterAdapter is
 * built on the first bind of that data position and cached in leafAdapters, then reused with a
 * fresh leaf list on later binds. Leaf clicks reach CategoryClickListener with the leaf and the
 * index of its path. selectKey reaches only adapters that already exist, so a path first bound
 * after a selection starts with no highlight.
 */
package cn.nordalix.polling.category.adapter

import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.polling.R
import cn.nordalix.polling.listener.CategoryClickListener
import cn.nordalix.polling.entity.vo.CategoryPathShowVO
import cn.nordalix.widget.recyclerview.AddListenerOnceRecyclerView
import cn.nordalix.widget.recyclerview.DividerItemDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList

/**
 * Like CategoryPathDispatchAdapter, but it offsets positions by the header rows and can push a selected
 * key to every path.
 */
class CategoryPathFilterAdapter(
        list: List<CategoryPathShowVO>,
        private val clickListener: CategoryClickListener
) : BaseQuickAdapter<CategoryPathShowVO, BaseViewHolder>(R.layout.polling_item_simple_category_path, list.toMutableList()) {
    // One slot per path, filled lazily with the leaf adapter of that path
    private val leafAdapters: MutableList<CategoryLeafFilterAdapter?> = ArrayList()
    private var decoration: DividerItemDecoration? = null

    override fun convert(holder: BaseViewHolder, vo: CategoryPathShowVO) {
        // position within the data, without the header rows
        val index = holder.adapterPosition - headerLayoutCount
        if (leafAdapters.isEmpty()) {
            for (i in data.indices) {
                leafAdapters.add(i, null)
            }
        }
        val leafAdapter: CategoryLeafFilterAdapter
        // For example, with one header row the path at adapter position 3 uses slot 2, and that
        // same index is passed to the click listener.
        if (leafAdapters[index] == null) {
            leafAdapter = CategoryLeafFilterAdapter(vo.categoryLeafs)
            leafAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
                clickListener.onLeafClicked((adapter as CategoryLeafFilterAdapter).getItem(position)!!, index)
            })
            leafAdapters[index] = leafAdapter
        } else {
            leafAdapter = leafAdapters[index]!!
            // Swapping the list on the cached adapter keeps its selected key, so the highlight
            // survives a rebind.
            leafAdapter.setList(vo.categoryLeafs)
        }
        holder.setText(R.id.tv_category_path, vo.fatherCategoryPath)
        val leafRecyclerView = holder.getView<AddListenerOnceRecyclerView>(R.id.rv_category_leaf)
        // A new LinearLayoutManager is set on every bind.
        leafRecyclerView.layoutManager = LinearLayoutManager(context)
        if (decoration == null) {
            decoration = DividerItemDecoration(holder.itemView.context, DividerItemDecoration.defaultOrientation)
        }
        decoration?.run {
            // Removing before adding keeps the shared decoration from being attached twice when a
            // recycled list is rebound.
            leafRecyclerView.removeItemDecoration(this)
            leafRecyclerView.addItemDecoration(this)
        }
        leafRecyclerView.adapter = leafAdapter
    }

    fun selectKey(key: String) {
        // Null slots belong to paths that were never bound and are skipped. Each created adapter
        // decides for itself whether to redraw.
        for (leafAdapter in leafAdapters) {
            leafAdapter?.selectKey(key)
        }
    }
}
