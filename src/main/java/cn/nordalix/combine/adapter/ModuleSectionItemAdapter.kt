/*
 * Binds one module cell for the combine_item_module layout, showing its name and an icon that the
 * item loads itself. ModuleTitleSectionAdapter creates one of these for each project entry as its
 * nested four-column grid.
 */
package cn.nordalix.combine.adapter

import android.widget.ImageView
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.ModuleItemBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModuleSectionItemAdapter(
        data: MutableList<ModuleItemBO>
) : BaseQuickAdapter<ModuleItemBO, BaseViewHolder>(R.layout.combine_item_module, data) {

    override fun convert(holder: BaseViewHolder, item: ModuleItemBO) {
        //图标
        val ivModuleIcon = holder.getView<ImageView>(R.id.iv_module_icon)
        item.loadIconToImageView(context, ivModuleIcon)
        //名称
        holder.setText(R.id.tv_module_name, item.name)
    }

}
