/*
 * Binds each permission module row to its title, description and a status label; the module's
 * checked flag alone picks both the status text and its colour, so a row needs no other state to
 * draw correctly.
 */
package cn.nordalix.combine.adapter

import android.graphics.Color
import cn.nordalix.combine.R
import cn.nordalix.combine.ui.activity.setting.AppPermissionSettingActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AppPermissionAdapter(data: MutableList<AppPermissionSettingActivity.PermissionModule>) : BaseQuickAdapter<AppPermissionSettingActivity.PermissionModule, BaseViewHolder>(R.layout.combine_item_app_permission_module, data) {
    override fun convert(helper: BaseViewHolder, item: AppPermissionSettingActivity.PermissionModule) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_desc, item.desc)
        helper.setText(R.id.tv_status, if (item.isChecked) "已开启" else "去开启")
        // Checked rows use a fixed hex colour, while unchecked rows read a theme colour from
        // resources and so follow the app theme.
        helper.setTextColor(R.id.tv_status, if (item.isChecked) Color.parseColor("#01D901") else context.resources.getColor(R.color.theme_translucence_background))
    }
}
