/*
 * Lists project title rows. Each row holds a nested four-column grid of that project's modules,
 * built fresh on every bind. A tap on a grid cell goes to the single listenerList callback with
 * the row's teamId and projectId plus the tapped module. Subclasses supply isTitleBarVisible. Its
 * value picks the form of the display name and, when false, hides ll_title_bar.
 */
package cn.nordalix.combine.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.entity.ModuleTitleBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ModuleTitleClickAdapter(
        data: MutableList<ModuleTitleBO>,
        private val listenerList: ModuleItemClickListener
) : BaseQuickAdapter<ModuleTitleBO, BaseViewHolder>(R.layout.combine_item_module_list_title, data) {

    override fun convert(baseViewHolder: BaseViewHolder, bo: ModuleTitleBO) {
        //名称
        baseViewHolder.setText(R.id.tv_name, CombineModuleUtil
                .getDisplayName(bo, isTitleBarVisible()))
        //项目下的模块
        val moduleTitleAdapter = ModuleItemAdapter(bo.modules)
        // The row's bo is captured at bind time, so the ids reported always belong to the row this
        // grid was bound for.
        moduleTitleAdapter.setOnItemClickListener { adapter, _, position ->
            val classify = (adapter as ModuleItemAdapter).getItem(position)!!
            listenerList.onModuleItemClick(bo.teamId, bo.projectId, classify)
        }
        //RecyclerView
        val rvModule = baseViewHolder.getView<RecyclerView>(R.id.rv_module)
        rvModule.layoutManager = GridLayoutManager(context, 4)
        rvModule.adapter = moduleTitleAdapter

        baseViewHolder.setGone(R.id.ll_title_bar, !isTitleBarVisible())
    }

    abstract fun isTitleBarVisible(): Boolean
}
