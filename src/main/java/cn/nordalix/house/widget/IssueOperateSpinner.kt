/*
 * Drop-down of operation entries in which each item is a String and is shown unchanged; it turns
 * off selection highlighting and uses the same layout for the main view and for every drop-down
 * row.
 */
package cn.nordalix.house.widget

import android.content.Context
import cn.nordalix.house.R
import cn.nordalix.widget.spinner.BaseOperateSpinner

class IssueOperateSpinner(context: Context) : BaseOperateSpinner<Any>(context) {

    init {
        setHighlightSelected(false)
    }

    override fun getItemText(item: Any?): String {
        // Items must be non-null Strings; any other item, or null, makes this cast throw.
        val textItem = item as String
        return formatItemText(textItem)
    }

    fun formatItemText(item: String): String {
        return item
    }
    override fun getDropDownViewItemLayoutId(): Int {
        return R.layout.house_layout_issue_operation_more
    }

    override fun getDropDownViewLayoutId(): Int {
        return R.layout.house_layout_dropview_issue_operation
    }

    override fun getSpinnerManiViewLayoutId(): Int {
        return R.layout.house_layout_issue_operation_more
    }
}
