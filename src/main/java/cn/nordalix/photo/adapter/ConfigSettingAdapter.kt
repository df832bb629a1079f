/*
 * Lists named settings, each with a switch bound to the item's isSwitchEnabled flag. A user toggle
 * stores the new value in the item, rebinds all rows and passes the changed item to the optional
 * listener.
 */
package cn.nordalix.photo.adapter

import androidx.appcompat.widget.SwitchCompat
import cn.nordalix.photo.R
import cn.nordalix.photo.entity.ConfigSetting
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConfigSettingAdapter(data: MutableList<ConfigSetting>, val listener: ConfigChangeListener?) : BaseQuickAdapter<ConfigSetting, BaseViewHolder>(
    R.layout.photo_item_config_setting, data) {

    override fun convert(holder: BaseViewHolder, item: ConfigSetting) {
        holder.setText(R.id.tv_name, item.name)
        val switchButton = holder.getView<SwitchCompat>(R.id.switch_button)
        // isChecked is set before this row's listener is attached, so a recycled view may fire the
        // old row's listener. The isPressed check ignores that change.
        switchButton.isChecked = item.isSwitchEnabled
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            // 判断是否是代码控件还是用户操作控件
            if (switchButton.isPressed) {
                item.isSwitchEnabled = isChecked
                notifyDataSetChanged()
                listener?.onConfigChanged(item)
            }
        }
    }

    interface ConfigChangeListener {
        fun onConfigChanged(item: ConfigSetting)
    }
}
