/*
 * Binds module items into a draggable list whose rows reuse the shared module item layout. Each
 * row shows the icon, loaded by the item itself, and the name, and the delete icon is made visible
 * on every bind.
 */
package cn.nordalix.combine.adapter

import cn.nordalix.combine.R
import cn.nordalix.combine.entity.ModuleItemBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModuleDeleteAdapter(data: MutableList<ModuleItemBO>): BaseQuickAdapter<ModuleItemBO, BaseViewHolder>(R.layout.combine_item_module, data), DraggableModule {

    override fun convert(holder: BaseViewHolder, item: ModuleItemBO) {
        item.loadIconToImageView(context, holder.getView(R.id.iv_module_icon))

        holder.setText(R.id.tv_module_name, item.name)

        holder.setVisible(R.id.iv_module_classify_delete, true)
    }
}
