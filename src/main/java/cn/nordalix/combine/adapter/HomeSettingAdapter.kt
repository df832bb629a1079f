/*
 * Binds home entries to a row with a name, an icon resource and a check mark; setVisible hides the
 * mark as invisible, so unchecked rows keep the same layout.
 */
package cn.nordalix.combine.adapter

import cn.nordalix.combine.R
import cn.nordalix.combine.entity.HomeEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeSettingAdapter(data: MutableList<HomeEntity>) : BaseQuickAdapter<HomeEntity, BaseViewHolder>(R.layout.combine_item_setting_home, data) {
    override fun convert(holder: BaseViewHolder, bo: HomeEntity) {
        holder.setText(R.id.tv_name, bo.name)
        holder.setImageResource(R.id.image_icon, bo.iconResId)
        holder.setVisible(R.id.image_check, bo.isChecked)
    }
}
