/*
 * Shows a draggable list of board features, each with a switch that writes straight into that
 * feature's custom_switch field and then calls one optional listener, so the caller reads the new
 * state from the same list it passed in.
 */
package cn.nordalix.combine.adapter

import androidx.appcompat.widget.SwitchCompat
import cn.nordalix.bizcore.entity.biz.BoardFeature
import cn.nordalix.combine.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BoardFeatureAdapter(data: MutableList<BoardFeature>)
    : BaseQuickAdapter<BoardFeature, BaseViewHolder>(R.layout.combine_item_board_feature, data), DraggableModule {

    var listener: FeatureChangeListener? = null

    override fun convert(holder: BaseViewHolder, bo: BoardFeature) {
        holder.setText(R.id.tv_feature_name, bo.label)
        val switchFeature = holder.getView<SwitchCompat>(R.id.switch_feature)
        // Removing the old callback first stops a recycled switch from firing its previous
        // listener when isChecked is set, which would write this row's state into another item.
        switchFeature.setOnCheckedChangeListener(null)
        switchFeature.isChecked = bo.custom_switch
        switchFeature.setOnCheckedChangeListener { _, isChecked ->
            bo.custom_switch = isChecked
            listener?.onChanged()
        }
    }


    interface FeatureChangeListener {
        fun onChanged()
    }
}
