/*
 * Lists watermark entries as formatted name and content, shows an arrow only for editable ones,
 * and gives each a switch for availability. A user toggle is accepted unless it would turn off the
 * only available entry. An accepted toggle is written to the item, saved through WatermarkHelper,
 * and the whole data list is handed to the listener. A refused toggle flips the switch back.
 */
package cn.nordalix.photo.adapter

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo
import cn.nordalix.photo.R
import cn.nordalix.photo.helper.WatermarkHelper
import cn.nordalix.util.common.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WatermarkInfoAdapter(data: MutableList<WatermarkInfo>, val listener: WatermarkListListener?) : BaseQuickAdapter<WatermarkInfo, BaseViewHolder>(
    R.layout.photo_item_watermark_info, data) {

    override fun convert(holder: BaseViewHolder, item: WatermarkInfo) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        // The format resource takes the name first and the content second.
        tvName.text = tvName.context.getString(R.string.photo_watermark_format, item.name, item.content)
        holder.setGone(R.id.iv_arrow, !item.canEdit)
        val switchAvailable = holder.getView<SwitchCompat>(R.id.switch_available)
        switchAvailable.isChecked = item.available
        switchAvailable.setOnCheckedChangeListener { _, isChecked ->
            // 判断是否是代码控件还是用户操作控件
            if (switchAvailable.isPressed) {
                if (checkAtLeastOneAvailable(isChecked)) {
                    item.available = isChecked
                    saveWatermarkInfo(item)
                    listener?.onWatermarksChanged(data)
                } else {
                    switchAvailable.isChecked = !isChecked
                }
            }
        }
    }

    private fun checkAtLeastOneAvailable(isAvailable: Boolean): Boolean {
        // Counts availability before this item changes. Only an off request with exactly one entry
        // available is refused, and that entry must be this row, since it is on. For example, with
        // [A on, B off], switching A off gives a count of 1 and false. Turning an entry on always
        // passes.
        if (data.filter { it.available }.size == 1 && !isAvailable) {
            ToastUtil.showFormattedToast(context, context.resources.getString(R.string.photo_at_least_select_one_item))
            return false
        }
        return true
    }

    private fun saveWatermarkInfo(item: WatermarkInfo) {
        WatermarkHelper.saveWatermark(item)
    }

    interface WatermarkListListener {
        fun onWatermarksChanged(data: List<WatermarkInfo>)
    }
}
