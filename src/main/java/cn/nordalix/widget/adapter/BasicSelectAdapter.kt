package cn.nordalix.widget.adapter

import android.view.View
import android.widget.TextView
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.widget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Plain pick list of the basic select popup: one name per row, no selection mark.
 */
class BasicSelectAdapter(data: List<BasicItemEntity>) :
        BaseQuickAdapter<BasicItemEntity, BaseViewHolder>(R.layout.item_basic_single_select_item, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: BasicItemEntity) {
        helper.getView<TextView>(R.id.tv_name).text = item.value
        helper.getView<View>(R.id.iv_selected).visibility = View.GONE
    }
}
