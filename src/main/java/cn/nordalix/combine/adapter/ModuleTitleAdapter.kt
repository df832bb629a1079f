/*
 * Binds one row per ModuleTitleBO, showing the title from CombineModuleUtil.getDisplayName above a
 * nested four-column grid of that title's modules. Each bind builds a new ModuleEditAdapter over
 * the title and the shared listener. Check changes in any nested grid therefore reach the same
 * listener, tagged with their own title's team and project.
 */
package cn.nordalix.combine.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.entity.ModuleTitleBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModuleTitleAdapter(data: MutableList<ModuleTitleBO>, listener: ModuleItemSelectListener):
        BaseQuickAdapter<ModuleTitleBO, BaseViewHolder>(R.layout.combine_item_module_list_title, data) {

    private val listener = listener
    override fun convert(baseViewHolder: BaseViewHolder, bo: ModuleTitleBO) {
        baseViewHolder.setText(R.id.tv_name, CombineModuleUtil.getDisplayName(bo))
        val adapter = ModuleEditAdapter(bo, listener)
        val rvModule = baseViewHolder.getView<View>(R.id.rv_module) as? RecyclerView
        if (rvModule != null) {
            rvModule.layoutManager = GridLayoutManager(rvModule.context, 4)
            rvModule.adapter = adapter
        }
    }
}
