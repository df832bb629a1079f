/*
 * Shows each matched category's full_name in the same row layout as the recent-use list, with no
 * selection or styling.
 */
package cn.nordalix.publicui.ui.adapter

import cn.nordalix.bizcore.entity.biz.IssueMatchCategory
import cn.nordalix.publicui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class IssueMatchCategoryAdapter(data: MutableList<IssueMatchCategory>) : BaseQuickAdapter<IssueMatchCategory, BaseViewHolder>(R.layout.item_category_recent_use, data) {

    override fun convert(viewHolder: BaseViewHolder, issueMatchCategory: IssueMatchCategory) {
        viewHolder.setText(R.id.tv_whole_path_name, issueMatchCategory.full_name)
    }
}
