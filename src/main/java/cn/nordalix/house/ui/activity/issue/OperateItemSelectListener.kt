/*
 * Bridges spinner events to operation items: a selected name runs the matching IssueOperateItem's
 * click listener, and opening the spinner shows it.
 */
package cn.nordalix.house.ui.activity.issue

import cn.nordalix.house.domain.issue.IssueOperateItem
import cn.nordalix.house.widget.IssueOperateSpinner
import cn.nordalix.widget.spinner.BaseOperateSpinner

class OperateItemSelectListener(
        private val list: ArrayList<IssueOperateItem>,
        private val spinner: IssueOperateSpinner) : BaseOperateSpinner.OperationListener<String> {
    override fun onItemSelected(item: String, position: Int) {
        // Every item whose name equals the selection runs, not just the first; an unknown name
        // runs none.
        for (operateItem in list) {
            if (item == operateItem.name) {
                // The listener is called with a null view.
                operateItem.clickListener.onClick(null)
            }
        }
    }

    override fun onOpen() {
        spinner.show()
    }
}
