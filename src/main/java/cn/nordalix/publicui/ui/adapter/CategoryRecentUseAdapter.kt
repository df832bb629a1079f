/*
 * Lists recently used categories or check items, showing each one's full path with the last path
 * segment emphasised. The two services are looked up through ARouter on first use and turn a node
 * into its path string. highlightLastSegment then styles that string.
 */
package cn.nordalix.publicui.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.publicui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CategoryRecentUseAdapter(data: MutableList<CategoryCheckItemNode>) : BaseQuickAdapter<CategoryCheckItemNode, BaseViewHolder>(R.layout.item_category_recent_use, data) {

    private val categoryBaseService: CategoryBaseService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    }
    private val checkItemService: CheckItemService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CheckItemService::class.java)
    }

    /**
     * If a node carries both a category and a check item, the check item's path is set second, so
     * it is the one shown.
     */
    override fun convert(viewHolder: BaseViewHolder, categoryCheckItemNode: CategoryCheckItemNode) {
        // 配置并显示 Category 的数据
        categoryCheckItemNode.category?.apply {
            viewHolder.setText(R.id.tv_whole_path_name, highlightLastSegment(viewHolder.itemView.context, categoryBaseService.buildPathName(this), name))
        }

        // 配置并显示 CheckItem 的数据
        categoryCheckItemNode.checkItem?.apply {
            viewHolder.setText(R.id.tv_whole_path_name, highlightLastSegment(viewHolder.itemView.context, checkItemService.getFullNameByKey(this.key), name))
        }
    }

    /**
     * Colours the text from the start of the last '-' separated piece to the end with
     * base_text_black_3 and makes it bold. For "Site-Floor-Room" the last piece is "Room" at index
     * 11, so characters 11 to 15 are styled. A path with no '-' is styled as a whole.
     */
    private fun highlightLastSegment(context: Context, fullPath: String, segment: String): CharSequence {
        // lastIndexOf finds the later copy of a repeated piece, so "A-A" styles only the second A.
        val index = fullPath.lastIndexOf(fullPath.split("-").last())
        if (index != -1) {
            val spannableString = SpannableString(fullPath)
            spannableString.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.base_text_black_3)),
                    index,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    index,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }
        return fullPath
    }
}
