/*
 * Binds module board entries to rows in a draggable list, each showing a module icon and
 * widget_label. The icon's logo comes from the ModuleService that ARouter supplies, looked up by
 * app_name at bind time. A reorderMode flag switches each row between an exchange icon and an
 * arrow. setReorderMode only stores the flag, so rows already bound change only when they are
 * bound again.
 */
package cn.nordalix.combine.adapter

import android.widget.ImageView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.entity.biz.ModuleBoardInfo
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter

class ModuleBoardAdapter(data: MutableList<ModuleBoardInfo>):
        BaseQuickAdapter<ModuleBoardInfo, BaseViewHolder>(R.layout.combine_item_board_module_order, data), DraggableModule {

    /**
     * Starts false, so rows show the arrow and hide the exchange icon.
     */
    private var reorderMode = false

    /**
     * The icon is loaded only when the module service finds a module for bo.app_name; with no
     * match the image view is cleared.
     */
    override fun convert(holder: BaseViewHolder, bo: ModuleBoardInfo) {
        val iv = holder.getView<ImageView>(R.id.iv_module_icon)
        val module = ARouter.getInstance().navigation(ModuleService::class.java)
                .getModuleByAppName(bo.app_name)
        if (module != null) {
            ImageLoader.loadUrl(iv.context, module.logo, iv, true)
        } else {
            // Clearing keeps a recycled row from showing the icon of the module it held before.
            iv.setImageDrawable(null)
        }
        holder.setText(R.id.tv_name, bo.widget_label)
        if (reorderMode) {
            holder.setGone(R.id.iv_exchange, false)
            holder.setGone(R.id.iv_arrow, true)
        } else {
            holder.setGone(R.id.iv_exchange, true)
            holder.setGone(R.id.iv_arrow, false)
        }
    }

    fun setReorderMode(reorderMode: Boolean) {
        this.reorderMode = reorderMode
    }
}
