/*
 * Renders a flat list of cascade nodes, where each row holds either a category or a check item,
 * and marks the selected ones with an icon and a tinted background. Check items are matched
 * against one selected key and categories against a list of selected keys. Several category levels
 * can therefore be highlighted at once, but only one check item. Both selections are adapter
 * fields that the owner replaces through the setters.
 */
package cn.nordalix.publicui.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cn.nordalix.bizcore.entity.biz.CascadeCategoryCheckItemSection
import cn.nordalix.publicui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView

class CascadeCategoryAdapter(
        data: MutableList<CascadeCategoryCheckItemSection>,
        currentCategoryKeyList: ArrayList<String>,
        currentCheckItemKey: String) :
        BaseQuickAdapter<CascadeCategoryCheckItemSection, BaseViewHolder>(R.layout.item_select_cascade_category_node, data) {

    /**
     * The setters replace these references without notifying the adapter, so the owner must
     * refresh the list before rows reflect a new selection.
     */
    private var currentCategoryKeyList = ArrayList<String>()
    private var currentCheckItemKey = ""

    init {
        this.currentCategoryKeyList = currentCategoryKeyList
        this.currentCheckItemKey = currentCheckItemKey
    }

    fun setCurrentCategoryKeyList(currentCategoryKeyList: ArrayList<String>) {
        this.currentCategoryKeyList = currentCategoryKeyList
    }

    fun setCurrentCheckItemKey(currentCheckItemKey: String) {
        this.currentCheckItemKey = currentCheckItemKey
    }

    override fun convert(helper: BaseViewHolder, item: CascadeCategoryCheckItemSection) {
        // 展开结构
        val tvCategoryName = helper.getView<ExpandableTextView>(R.id.etv_category_name)
        tvCategoryName.bind(item)
        tvCategoryName.setContent(item.categoryCheckItem.name)

        // 是否已选择
        val ivSelect = helper.getView<LinearLayout>(R.id.bg_layout)
        // ivSelect is the row background layout and iv_select is the check mark. Every branch
        // below sets both, so a recycled row takes on exactly the state of its new item.
        val iv_select = helper.getView<ImageView>(R.id.iv_select)

        // A row with a check item is tested against currentCheckItemKey even if it also has a
        // category. The category list decides only when checkItem is null, and a row with neither
        // is always drawn unselected.
        if (item.categoryCheckItem.checkItem != null) {
            if (currentCheckItemKey == item.categoryCheckItem.key) {
                iv_select.visibility = View.VISIBLE
                ivSelect.setBackgroundColor(context.resources.getColor(R.color.cascade_category_check_item_bg_color))
            } else {
                iv_select.visibility = View.GONE
                ivSelect.setBackgroundColor(context.resources.getColor(R.color.white))
            }
        } else if (item.categoryCheckItem.category != null) {
            if (currentCategoryKeyList.contains(item.categoryCheckItem.key)) {
                iv_select.visibility = View.VISIBLE
                ivSelect.setBackgroundColor(context.resources.getColor(R.color.cascade_category_check_item_bg_color))
            } else {
                iv_select.visibility = View.GONE
                ivSelect.setBackgroundColor(context.resources.getColor(R.color.white))
            }
        } else {
            iv_select.visibility = View.GONE
            ivSelect.setBackgroundColor(context.resources.getColor(R.color.white))
        }
    }
}
