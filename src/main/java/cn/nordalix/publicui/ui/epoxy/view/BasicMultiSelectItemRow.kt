/*
 * Shows a titled multi-choice field whose result line joins the values of the selected items, and
 * opens a multi-select popup when tapped. Callers set items, selectedIds, title and arrowEnabled,
 * then call updateResultView, which redraws the result and installs the click handler. A choice
 * made in the popup is only reported through listener as a list of ids. The row leaves selectedIds
 * unchanged, so the caller must store the ids and call updateResultView again to show them.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.publicui.R
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.SelectPopups
import kotlinx.android.synthetic.main.view_basic_select_item.view.*

class BasicMultiSelectItemRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    // A null value and an empty list both show the no_select text.
    @JvmField
    var selectedIds: List<Int>? = null
    var title: CharSequence? = null
        set(value) {
            tv_title.text = value
            field = value
        }

    @JvmField
    var listener: SelectionListener? = null
    @JvmField
    var items: List<BasicItemEntity> = ArrayList()
    @JvmField
    var arrowEnabled: Boolean? = true

    init {
        LinearLayout.inflate(context, R.layout.view_basic_select_item, this)
        orientation = VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
    }

    fun setStarsVisible(isVisible: Boolean) {
        image_stars.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setDottedLineVisible(visible: Boolean) {
        if (!visible) {
            iv_dotted_line.visibility = View.VISIBLE
        } else {
            iv_dotted_line.visibility = View.GONE
        }
    }

    fun updateResultView() {
        var selectedItemList: List<BasicItemEntity>? = null
        if (selectedIds != null) {
            // The result keeps the order of items, not of selectedIds: with items 1=A, 2=B, 3=C
            // and selectedIds [3, 1] the text is "A;C". Ids with no matching item are ignored.
            selectedItemList = items.filter {
                selectedIds!!.contains(it.id)
            }
        }
        if (!ListUtils.isEmpty(selectedItemList)) {
            tv_result.text = TextUtils.join(";", selectedItemList!!.map { it.value })
            tv_result.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_input_done))
        } else {
            tv_result.setText(R.string.no_select)
            tv_result.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_need_input))
        }
        iv_arrow.visibility = if (arrowEnabled == true) View.VISIBLE else View.GONE
        // Each call replaces the previous click listener; a null arrowEnabled counts as disabled,
        // so taps then do nothing.
        setOnClickListener {
            if (arrowEnabled == true) {
                SelectPopups.showMultiSelectPopup(context, tv_result, title, items, selectedIds, object : SelectPopups.MultiSelectCallback {
                    override fun onMultiSelected(itemValueListCheck: List<BasicItemEntity>) {
                        if (listener != null) {
                            listener!!.onItemsSelected(itemValueListCheck.map { it.id })
                        }
                    }
                })
            }
        }
    }

    interface SelectionListener {
        fun onItemsSelected(selectedIds: List<Int>)
    }
}
