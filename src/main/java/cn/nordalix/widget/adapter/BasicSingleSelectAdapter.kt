package cn.nordalix.widget.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.widget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A null selectId means no row is marked as selected.
 */
class BasicSingleSelectAdapter(data: List<BasicItemEntity>, private val selectId: Int?) :
        BaseQuickAdapter<BasicItemEntity, BaseViewHolder>(R.layout.item_basic_single_select_item, data) {

    override fun convert(helper: BaseViewHolder, t: BasicItemEntity) {
        helper.getView<TextView>(R.id.tv_name).text = t.value
        // The same id test drives both views: the matching row shows the tick on grey, and every
        // other row hides it on white.
        helper.getView<ImageView>(R.id.iv_selected).visibility = if (selectId == null || t.id != selectId) View.GONE else View.VISIBLE
        helper.getView<LinearLayout>(R.id.ll_item).setBackgroundColor(if (selectId == null || t.id != selectId) context.resources.getColor(R.color.white) else context.resources.getColor(R.color.base_bg_grey_3))
    }

}
