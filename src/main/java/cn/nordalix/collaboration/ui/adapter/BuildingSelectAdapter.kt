/*
 * Lists buildings so the user can pick one. The row whose id equals selectedId gets a visible
 * check icon and blue text, and every other row gets default dark text with the icon hidden.
 */
package cn.nordalix.collaboration.ui.adapter

import android.widget.TextView

import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.BuildingInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BuildingSelectAdapter(
        data: List<BuildingInfo>,
        private var selectedId: Long?
) : BaseQuickAdapter<BuildingInfo, BaseViewHolder>(R.layout.collaboration_item_select_building, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: BuildingInfo) {
        holder.setGone(R.id.iv_selected, selectedId != item.id)

        val textBuilding = holder.getView<TextView>(R.id.tv_building)
        textBuilding.text = item.name ?: ""

        if (item.id == selectedId) {
            textBuilding.setTextColor(textBuilding.resources.getColor(R.color.base_blue_1))
        } else {
            textBuilding.setTextColor(textBuilding.resources.getColor(R.color.base_text_black_3))
        }
    }

    /**
     * Only stores the id, so rows keep their old look until the caller triggers a rebind such as
     * notifyDataSetChanged.
     */
    fun setSelectedId(id: Long?) {
        selectedId = id
    }

}
