/*
 * Shows categories in a load-more list. A category whose status is 1 is highlighted with green
 * text and a tick icon. Any other status, null included, gets default dark text and no icon.
 */
package cn.nordalix.collaboration.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.collaboration.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Starts with no data, so rows appear only once the caller supplies a list.
 */
class PreviewCategoryAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.collaboration_item_preview_root_category, null), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Category) {
        val tvCategoryName = holder.getView<TextView>(R.id.tv_category_name)
        val ivGou = holder.getView<ImageView>(R.id.iv_gou)

        tvCategoryName.text = item.name
        val status = item.status
        // Both branches set the colour and the icon visibility, so a recycled row never keeps the
        // previous category's highlight.
        if (status == null || status != 1) {
            tvCategoryName.setTextColor(context.resources.getColor(R.color.base_text_black_3))
            ivGou.visibility = View.GONE
        } else {
            tvCategoryName.setTextColor(context.resources.getColor(R.color.base_green_1))
            ivGou.visibility = View.VISIBLE
        }
    }
}
