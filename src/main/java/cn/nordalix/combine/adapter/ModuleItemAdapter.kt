/*
 * Binds module items to plain rows that show only the icon, loaded by ModuleItemBO itself, and the
 * name, with no selection, drag or delete controls.
 */
package cn.nordalix.combine.adapter

import cn.nordalix.combine.R
import cn.nordalix.combine.entity.ModuleItemBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModuleItemAdapter(data: MutableList<ModuleItemBO>): BaseQuickAdapter<ModuleItemBO, BaseViewHolder>(R.layout.combine_item_module, data) {

    override fun convert(baseViewHolder: BaseViewHolder, bo: ModuleItemBO) {
        bo.loadIconToImageView(context, baseViewHolder.getView(R.id.iv_module_icon))
        baseViewHolder.setText(R.id.tv_module_name, bo.name)
    }
}
