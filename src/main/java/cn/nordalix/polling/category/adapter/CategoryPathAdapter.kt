/*
 * Renders each category path as a row with its path text, an optional score and a nested list of
 * leaves, using a CategoryLeafAdapter created on first bind and cached per position. In editable
 * mode a tri-state path checkbox mirrors its leaves. Toggling the path checks or clears every
 * selectable leaf, and leaf changes come back through a PositionListener to updatePathChecked,
 * which stores true, false or null (indeterminate) and sets the bound checkbox. setEditable(true)
 * builds pathChecked and resets each cached leaf adapter before editable binds read them.
 * getCheckResults gathers the selected results from all cached leaf adapters.
 */
package cn.nordalix.polling.category.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.score.ScoreTextHelper
import cn.nordalix.polling.entity.vo.CategoryPathShowVO
import cn.nordalix.polling.listener.CategoryClickListener
import cn.nordalix.polling.listener.PositionListener
import cn.nordalix.widget.recyclerview.AddListenerOnceRecyclerView
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CategoryPathAdapter(
    mContext: Context,
    list: MutableList<CategoryPathShowVO>,
    clickListener: CategoryClickListener,
) : BaseQuickAdapter<CategoryPathShowVO, BaseViewHolder>(R.layout.polling_item_batch_category_path, list) {
    /**
     * A single decoration instance is shared by every nested leaf list.
     */
    private val itemDecoration =
        DividerItemDecoration(
            mContext,
            DividerItemDecoration.defaultOrientation
        )
    /**
     * Path state by position: true, false, or null when only some checkable leaves are checked.
     */
    private val pathChecked: MutableList<Boolean?> = ArrayList()
    /**
     * Leaf adapters by path position, created lazily, so each path keeps its leaf check states
     * across rebinds.
     */
    private val leafAdapters: MutableList<CategoryLeafAdapter?> = ArrayList()
    private val clickListener = clickListener
    private var editable = false
    private val mContext: Context = mContext
    private val thisAdapter = this

    private fun resetPathCheckStates() {
        pathChecked.clear()
        for (i in data.indices) pathChecked.add(i, false)
    }

    // 获取选中项的检查结果
    fun getCheckResults(): List<PollingCategoryCheckResult> {
        val checkResults: MutableList<PollingCategoryCheckResult> = ArrayList()
        // Paths that were never bound have no leaf adapter and add nothing.
        for (adapter in leafAdapters.filterNotNull()) {
            checkResults.addAll(adapter.getCheckResults())
        }
        return checkResults
    }

    fun setEditable(editable: Boolean) {
        // Entering edit mode clears all path and leaf selections; leaving it keeps them for
        // getCheckResults.
        if (editable) {
            resetPathCheckStates()
            for (adapter in leafAdapters.filterNotNull()) {
                adapter.resetCheckStates()
            }
        }
        this.editable = editable
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, vo: CategoryPathShowVO) {
        val position = holder.adapterPosition
        val cbPath = holder.getView<IndeterminateCheckBox>(R.id.cb_path)
        if (leafAdapters.isEmpty()) {
            // Placeholders are sized to the data at the first bind.
            for (i in data.indices) leafAdapters.add(i, null)
        }
        val leafAdapter: CategoryLeafAdapter
        if (leafAdapters.get(position) == null) {
            // The leaf adapter reports all-or-none as a definite state and mixed as null, which
            // the path checkbox shows as indeterminate.
            val leafListener: PositionListener = object:PositionListener {
                override fun onItemCheckChanged(pathPosition: Int, isChecked: Boolean) {
                    updatePathChecked(pathPosition, isChecked)
                }

                override fun onItemSelected(pathPosition: Int) {
                    updatePathChecked(pathPosition, null)
                }
            }
            leafAdapter = CategoryLeafAdapter(vo.categoryLeafs, position, clickListener, leafListener)
            leafAdapters[position] = leafAdapter
        } else {
            leafAdapter = leafAdapters.get(position)!!
            // A reused adapter gets the current leaf list but keeps its check states.
            leafAdapter.setList(vo.categoryLeafs)
        }
        leafAdapter.setSelectMode(editable)
        if (editable) {
            cbPath.setOnClickListener { v: View? -> // 点击目录按钮
                togglePath(cbPath, position, leafAdapter)
            }
            // A null state shows the checkbox as indeterminate.
            cbPath.setState(pathChecked.get(position))
            cbPath.visibility = View.VISIBLE
            // The path box is enabled only if at least one leaf is selectable, so a path whose
            // leaves all have status 2 cannot be ticked.
            val enable = vo.categoryLeafs.any { isSelectable(it) }
            cbPath.isEnabled = enable
            holder.setGone(R.id.space_title, true)
        } else {
            cbPath.visibility = View.GONE
            holder.setGone(R.id.space_title, false)
        }
        holder.setText(R.id.tv_category_path, vo.fatherCategoryPath)
        // 目录得分
        if (vo.scoreTotalBO != null) {
            ScoreTextHelper.setScoreText(
                vo.scoreTotalBO!!,
                holder.getView<TextView>(R.id.tv_path_score),
                true
            )
            holder.setGone(R.id.tv_path_score, false)
        } else {
            holder.setGone(R.id.tv_path_score, true)
        }
        // 绑定叶子项适配器
        val leafRecyclerView = holder.getView<AddListenerOnceRecyclerView>(R.id.rv_category_leaf)
        leafRecyclerView.layoutManager = LinearLayoutManager(context)
        // 先移除再添加，避免分割线重复
        leafRecyclerView.removeItemDecoration(itemDecoration)
        leafRecyclerView.addItemDecoration(itemDecoration)
        leafRecyclerView.adapter = leafAdapter
        // 目录按钮触发点击事件
        holder.getView<View>(R.id.ll_main).setOnClickListener { view: View? ->
            // 切换目录触发的事件
            togglePath(cbPath, position, leafAdapter)
            clickListener.onPathClicked(vo, position)
        }
    }

    private fun togglePath(cbPath: IndeterminateCheckBox, position: Int, leafAdapter: CategoryLeafAdapter) {
        if (editable && cbPath.isEnabled) {
            val oldState = pathChecked[position]
            // Both null and false become true, and only a fully checked path is cleared; tapping a
            // mixed path checks all its selectable leaves.
            val newState = oldState != true
            // 目录项状态变化
            if (newState) {
                updatePathChecked(position, true)
            } else {
                updatePathChecked(position, false)
            }
            // 叶子项状态变化
            leafAdapter.setAllChecked(newState)
        }
    }

    // 刷新目录项状态，并同步更新对应的目录勾选框
    private fun updatePathChecked(position: Int, isChecked: Boolean?) {
        // Stores and redraws only on a real change, finding the checkbox of the bound row through
        // getViewByPosition.
        if (pathChecked.get(position) != isChecked) {
            pathChecked[position] = isChecked
            (thisAdapter.getViewByPosition(position, R.id.cb_path) as IndeterminateCheckBox)
                .setState(isChecked)
        }
    }
}
