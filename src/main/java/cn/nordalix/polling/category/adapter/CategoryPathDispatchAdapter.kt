/*
 * Shows each category path as a title above a nested list of its leaves, and sends a leaf click to
 * CategoryClickListener with that leaf and the index of its path. A leaf adapter is created on the
 * first bind of a path position and cached in pathAdapters. Later binds of that position reuse it
 * and only swap its list. One divider decoration is created lazily and shared by every nested
 * list.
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

class CategoryPathDispatchAdapter(
        list: List<CategoryPathShowVO>,
        private val clickListener: CategoryClickListener
) : BaseQuickAdapter<CategoryPathShowVO, BaseViewHolder>(R.layout.polling_item_simple_category_path, list.toMutableList()) {
    // One slot per path, filled lazily with the leaf adapter of that path
    private val pathAdapters: MutableList<CategoryLeafDispatchAdapter?> = ArrayList()
    private var decoration: DividerItemDecoration? = null

    override fun convert(holder: BaseViewHolder, vo: CategoryPathShowVO) {
        // This index picks the cache slot and is also captured by the click listener below, so a
        // click reports the position at which the adapter was created.
        val index = holder.adapterPosition
        // Filled only on the first bind, one null per data item, so the slots match the data
        // positions as they stood at that moment.
        if (pathAdapters.isEmpty()) {
            for (i in data.indices) {
                pathAdapters.add(i, null)
            }
        }
        val leafAdapter: CategoryLeafDispatchAdapter
        if (pathAdapters[index] == null) {
            leafAdapter = CategoryLeafDispatchAdapter(vo.categoryLeafs)
            leafAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
                clickListener.onLeafClicked((adapter as CategoryLeafDispatchAdapter).getItem(position)!!, index)
            })
            pathAdapters[index] = leafAdapter
        } else {
            leafAdapter = pathAdapters[index]!!
            // setList replaces the cached adapter's items, so a recycled row shows the current
            // path's leaves.
            leafAdapter.setList(vo.categoryLeafs)
        }
        holder.setText(R.id.tv_category_path, vo.fatherCategoryPath)
        val leafRecyclerView = holder.getView<AddListenerOnceRecyclerView>(R.id.rv_category_leaf)
        // A fresh LinearLayoutManager is set on every bind, including rebinds of recycled rows.
        leafRecyclerView.layoutManager = LinearLayoutManager(context)
        if (decoration == null) {
            decoration = DividerItemDecoration(holder.itemView.context, DividerItemDecoration.defaultOrientation)
        }
        decoration?.run {
            // Removing before adding keeps the shared decoration from being attached twice to a
            // recycled list.
            leafRecyclerView.removeItemDecoration(this)
            leafRecyclerView.addItemDecoration(this)
        }
        leafRecyclerView.adapter = leafAdapter
    }
}
