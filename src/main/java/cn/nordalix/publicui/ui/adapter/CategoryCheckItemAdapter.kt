/*
 * A node-tree adapter that shows a "no limit" row plus category and check-item rows, and tracks
 * one selection through two keys. When both keys are null, the no-limit row counts as selected.
 * Tapping a row with children only expands or collapses it. Tapping a leaf, or a parent's select
 * button, stores that row's keys, redraws every row and notifies the listener. Tapping the
 * no-limit row clears both keys and notifies with null. Both providers read the keys during
 * convert, which is why every selection change calls notifyDataSetChanged.
 */
package cn.nordalix.publicui.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import cn.nordalix.bizcore.entity.biz.AllCategoryCheckItemSection
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection
import cn.nordalix.publicui.R
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import common.base.util.display.DensityUtil

class CategoryCheckItemAdapter(private val hideSelectButton: Boolean) : BaseNodeAdapter() {
    /**
     * Together with selectedCheckItemKey, this is the only selection state; both null means no
     * limit.
     */
    var selectedCategoryKey: String? = null
    var selectedCheckItemKey: String? = null
    var onCategorySelectedListener: OnCategorySelectedListener? = null

    init {
        val categoryCheckItemProvider = CategoryItemProvider()
        // Registering tv_select as a child click view is what sends its taps to onChildClick
        // rather than onClick.
        categoryCheckItemProvider.addChildClickViewIds(R.id.tv_select)
        addItemProvider(AllCategoryItemProvider())
        addItemProvider(categoryCheckItemProvider)
    }

    /**
     * Any other node type gets -1, and no provider is registered for that type.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val baseNode = data[position]
        return if (baseNode is AllCategoryCheckItemSection) {
            ALL_CATEGORY
        } else if (baseNode is CategoryCheckItemSection) {
            CATEGORY
        } else {
            -1
        }
    }

    internal inner class CategoryItemProvider : BaseNodeProvider() {
        override val itemViewType: Int
            get() = CATEGORY

        override val layoutId: Int
            get() = R.layout.item_select_category_with_num

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item is CategoryCheckItemSection) {
                val key = item.categoryCheckItem.category?.key
                val checkItemKey = item.categoryCheckItem.checkItem?.key
                // A row is selected if either key matches. For example, a row whose category key
                // equals selectedCategoryKey is selected even when its check-item key differs.
                val isSelected = (key != null && key == selectedCategoryKey) ||
                    (checkItemKey != null && checkItemKey == selectedCheckItemKey)
                val tvCategoryName = helper.getView<ExpandableTextView>(R.id.etv_category_name)
                // A count of zero shows the bare name. Otherwise the name goes through the pattern
                // string with the count in parentheses, for example "(3)" for a count of 3.
                if (item.count == 0) {
                    tvCategoryName.setContent(item.categoryCheckItem.name)
                } else {
                    val label = tvCategoryName.resources.getString(R.string.category_self_pattern_number,
                        item.categoryCheckItem.name, "(${item.count})")
                    tvCategoryName.setContent(label)
                }
                if (isSelected) {
                    tvCategoryName.setTextColor(tvCategoryName.resources.getColor(R.color.base_blue_1))
                } else {
                    tvCategoryName.setTextColor(tvCategoryName.resources.getColor(R.color.base_text_black_3))
                }
                tvCategoryName.bind(item)
                helper.setGone(R.id.iv_checked, !isSelected)
                        .setGone(R.id.tv_select, item.childNode == null || hideSelectButton || isSelected)
                        .setVisible(R.id.iv_expand, item.childNode != null)
                // Indentation is pathShowLevel times 10dp in pixels, so level 2 gives a spacer
                // 20dp wide and level 0 collapses it.
                val layoutParams = helper.getView<View>(R.id.view_level).layoutParams
                val level = item.pathShowLevel
                layoutParams.width = level * DensityUtil.dp2px(context, 10f)
                // The expanded icon is used only when the row has children and is expanded.
                if (item.isExpanded && item.childNode != null) {
                    helper.setImageResource(R.id.iv_expand, R.mipmap.ic_category_expand)
                } else {
                    helper.setImageResource(R.id.iv_expand, R.mipmap.ic_category_not_expand)
                }
            }
        }

        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            // The cast relies on getItemType sending only CategoryCheckItemSection nodes to this
            // provider.
            val item = data as CategoryCheckItemSection
            val childNode = item.childNode
            if (childNode != null) {
                if (item.isExpanded) {
                    // Parent rows only toggle expansion here and never change the selection.
                    getAdapter()!!.collapse(position, false, true, null)
                } else {
                    getAdapter()!!.expand(position, false, true, null)
                }
            } else {
                // Tapping a leaf selects it. Either key may be null if the node lacks that part.
                selectedCategoryKey = item.categoryCheckItem.category?.key
                selectedCheckItemKey = item.categoryCheckItem.checkItem?.key
                notifyDataSetChanged()
                onCategorySelectedListener?.onCategorySelected(item.categoryCheckItem)
            }
        }

        override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            super.onChildClick(helper, view, data, position)
            // This gives parent rows the same selection path as a leaf tap, through their select
            // button.
            if (view.id == R.id.tv_select) {
                if (data is CategoryCheckItemSection) {
                    selectedCategoryKey = data.categoryCheckItem.category?.key
                    selectedCheckItemKey = data.categoryCheckItem.checkItem?.key
                    notifyDataSetChanged()
                    onCategorySelectedListener?.onCategorySelected(data.categoryCheckItem)
                }
            }
        }
    }

    internal inner class AllCategoryItemProvider : BaseNodeProvider() {
        override val itemViewType: Int
            get() = ALL_CATEGORY

        override val layoutId: Int
            get() = R.layout.item_select_all_category_with_num

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item is AllCategoryCheckItemSection) {
                // The checkmark shows only while neither key is set.
                helper.setGone(R.id.iv_checked, selectedCategoryKey != null || selectedCheckItemKey != null)
                val tvCategoryName = helper.getView<TextView>(R.id.tv_category_name)
                renderNoLimitLabel(context, item.count, tvCategoryName)
            }
        }

        /**
         * Clearing both keys returns to no limit, and the listener receives null.
         */
        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            selectedCategoryKey = null
            selectedCheckItemKey = null
            notifyDataSetChanged()
            onCategorySelectedListener?.onCategorySelected(null)
        }
    }

    /**
     * With a positive count, the text is the label followed by "(count)". When nothing is
     * selected, the whole text is blue. Otherwise the base color is black and only the count span
     * is blue. For example, count 12 colors the four characters "(12)" starting at the label's
     * length. A zero or negative count shows only the label, colored by the same rule.
     */
    private fun renderNoLimitLabel(context: Context, count: Int, tvCategoryName: TextView) {
        val label = context.resources.getString(R.string.no_limit)
        if (count > 0) {
            val number = "($count)"
            val content = SpannableString(label + number)
            if (selectedCategoryKey == null && selectedCheckItemKey == null) {
                tvCategoryName.setTextColor(context.resources.getColor(R.color.base_blue_1))
                tvCategoryName.text = content
            } else {
                content.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.base_blue_1)), label.length, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tvCategoryName.setTextColor(context.resources.getColor(R.color.base_text_black_3))
                tvCategoryName.text = content
            }
        } else {
            if (selectedCategoryKey == null && selectedCheckItemKey == null) {
                tvCategoryName.setTextColor(context.resources.getColor(R.color.base_blue_1))
            } else {
                tvCategoryName.setTextColor(context.resources.getColor(R.color.base_text_black_3))
            }
            tvCategoryName.text = label
        }
    }

    companion object {
        const val ALL_CATEGORY = 0
        const val CATEGORY = 1
    }

    interface OnCategorySelectedListener {
        /**
         * A null argument means the no-limit row was chosen.
         */
        fun onCategorySelected(categoryCheckItemNode: CategoryCheckItemNode?)
    }
}
