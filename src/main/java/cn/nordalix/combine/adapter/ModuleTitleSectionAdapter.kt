/*
 * Shows a module directory in two row types. Type-0 rows are letter headers. Type-1 rows are
 * project entries with a collapsible four-column module grid. Each entry's expanded flag is kept
 * in expandedStates by adapter position, so a recycled view is put back in the right state when it
 * is rebound. Taps on a grid cell go to the ModuleItemCheckListener with that project's teamId and
 * projectId. Every row starts collapsed after construction and after setList.
 */
package cn.nordalix.combine.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.entity.ModuleTitleSectionVO
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModuleTitleSectionAdapter(data: MutableList<ModuleTitleSectionVO>,
                                private val listener: ModuleItemCheckListener
) : BaseMultiItemQuickAdapter<ModuleTitleSectionVO, BaseViewHolder>(data) {

    /**
     * Expanded flag per row, indexed by adapter position; must hold one entry per data item, and
     * is built at construction and rebuilt by setList.
     */
    private val expandedStates = mutableListOf<Boolean>()

    init {
        addItemType(0, R.layout.combine_item_more_module_letter)
        addItemType(1, R.layout.combine_item_more_module_entity)
        initExpandedStates()
    }

    companion object

    private fun initExpandedStates() {
        expandedStates.clear()
        for ((i, _) in data.withIndex()) {
            expandedStates.add(i,false)
        }
    }

    /**
     * The base list must be replaced first so that initExpandedStates sizes the flags to the new
     * data; for example, 12 new rows give 12 false entries.
     */
    override fun setList(list: Collection<ModuleTitleSectionVO>?) {
        super.setList(list)
        initExpandedStates()
    }

    override fun convert(holder: BaseViewHolder, item: ModuleTitleSectionVO) {
        // The position is read at bind time and captured by the click listener below. It indexes
        // expandedStates, so the flags must cover every position.
        val position = holder.adapterPosition
        when (item.itemType) {
            0 -> {
                holder.setText(R.id.tv_letter, item.letter!!.toString())
            }
            1 -> {
                val moduleTitleBO = item.moduleTitleBO!!
                val llName = holder.getView<LinearLayout>(R.id.ll_name)
                val tvName = holder.getView<TextView>(R.id.tv_name)
                val tvSubName = holder.getView<TextView>(R.id.tv_sub_name)
                val rvModule = holder.getView<RecyclerView>(R.id.rv_module)
                //ll_name
                tvName.text = CombineModuleUtil.getDisplayName(moduleTitleBO)
                val subName = CombineModuleUtil.getJoinedTeamNames(moduleTitleBO)
                if (TextUtils.isEmpty(subName)) {
                    tvSubName.visibility = View.GONE
                }else {
                    tvSubName.visibility = View.VISIBLE
                    tvSubName.text = subName
                }
                // A tap flips the grid's visibility directly and saves the new state, which the
                // bind below reads back when this row is bound again.
                llName.setOnClickListener {
                    if (rvModule.visibility == View.VISIBLE) {
                        rvModule.visibility = View.GONE
                        expandedStates[position] = false
                    } else {
                        rvModule.visibility = View.VISIBLE
                        expandedStates[position] = true
                    }
                }
                //rv_module
                val moduleTitleAdapter = ModuleSectionItemAdapter(moduleTitleBO.modules)
                moduleTitleAdapter.setOnItemClickListener { adapter, _, itemPosition ->
                    val classify = (adapter as ModuleSectionItemAdapter).getItem(itemPosition)!!
                    listener.onModuleItemCheck(moduleTitleBO.teamId, moduleTitleBO.projectId, classify)
                }
                rvModule.layoutManager = GridLayoutManager(context, 4)
                rvModule.adapter = moduleTitleAdapter
                // This is applied after the adapter is set and restores the saved flag. Without
                // it, a recycled holder would keep the visibility of the row it last showed.
                rvModule.visibility = if (expandedStates[position]) View.VISIBLE else View.GONE
            }
        }
    }
}
