/*
 * Maps the issue type view's two choices onto the fragment's condition filter: adding an issue
 * passes true, adding a record passes false.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.publicui.ui.epoxy.view.BasicIssueTypeView

class IssueTypeSelectionListener(
        private val controller: AddIssueEpoxyController) : BasicIssueTypeView.Listener {

    override fun onAddIssue() {
        controller.fragment.applyConditionFilter(true)
    }

    override fun onAddRecord() {
        controller.fragment.applyConditionFilter(false)
    }
}
