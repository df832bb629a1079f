/*
 * Binds each leaf row of the dispatch list with its category name and a message built from the
 * photo count and the number of issue UUIDs. It keeps no state and has no selection or click
 * handling.
 */
package cn.nordalix.polling.category.adapter

import cn.nordalix.polling.R
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CategoryLeafDispatchAdapter (list: MutableList<CategoryLeafShowVO>) :
    BaseQuickAdapter<CategoryLeafShowVO, BaseViewHolder>(R.layout.polling_item_dispatch_category_leaf, list) {

    override fun convert(holder: BaseViewHolder, item: CategoryLeafShowVO) {
        // 叶子项标题
        holder.setText(R.id.tv_name, item.category.name)
        // 拍照问题数量
        holder.setText(
            R.id.tv_msg,
            context.resources.getString(
                R.string.polling_photo_issue_num,
                item.photoNum,
                item.issueUuids.size
            )
        )
    }
}
