/*
 * Shows each module in the auto-sync list by name and lets the module item load its own icon into
 * the row's image view, using the adapter's context for that load.
 */
package cn.nordalix.combine.adapter

import android.widget.ImageView
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.ModuleItemBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModuleAutoSyncAdapter(data: MutableList<ModuleItemBO>) : BaseQuickAdapter<ModuleItemBO, BaseViewHolder>(R.layout.combine_item_auto_sync_module, data) {
    override fun convert(helper: BaseViewHolder, item: ModuleItemBO) {
        helper.setText(R.id.tv_name, item.name)

        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        item.loadIconToImageView(context, ivIcon)
    }
}
