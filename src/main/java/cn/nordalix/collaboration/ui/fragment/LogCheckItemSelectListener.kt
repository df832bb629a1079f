/*
 * Receives result and remark edits from check-item rows and writes them into the check item list
 * in the add-issue-log state. Both callbacks read the current state through withState, change the
 * matching entry in place, and pass the list back to the view model's setter. The field, Epoxy
 * controller and state constructor arguments are not used.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRowFromPileColumn
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.withState

class LogCheckItemSelectListener(
        field: CollaborationIssueField,
        private val controller: AddIssueLogFieldsBuilder,
        epoxyController: EpoxyController,
        state: AddIssueLogState
) : IssueCheckItemRowFromPileColumn.OnPileColumnSelectListener {

    override fun onItemSelected(position: Int, result: Int) {
        withState(controller.fragment.addIssueLogViewModel) {
            val viewModel = controller.fragment.addIssueLogViewModel
            val checkItemInfoList = it.checkItemInfoList
            if (checkItemInfoList != null) {
                // An out-of-range position, such as -1 or the list size, changes nothing, but the
                // list is still passed to the setter.
                if (position >= 0 && position < checkItemInfoList.size) {
                    // This changes the element inside the list the state already holds, so the
                    // setter receives the same list instance.
                    checkItemInfoList[position].result = result
                }
                viewModel.setCheckItemInfoList(checkItemInfoList)
            } else {
                // With no list in state, an empty list is set and the edit is dropped; every later
                // position is then out of range.
                viewModel.setCheckItemInfoList(ArrayList())
            }
        }
    }

    override fun onRemarkSelected(position: Int, remark: String) {
        withState(controller.fragment.addIssueLogViewModel) {
            val viewModel = controller.fragment.addIssueLogViewModel
            val checkItemInfoList = it.checkItemInfoList
            if (checkItemInfoList != null) {
                if (position >= 0 && position < checkItemInfoList.size) {
                    // Same bounds check and in-place update as onItemSelected, applied to the
                    // remark instead of the result.
                    checkItemInfoList[position].remark = remark
                }
                viewModel.setCheckItemInfoList(checkItemInfoList)
            } else {
                viewModel.setCheckItemInfoList(ArrayList())
            }
        }
    }


}
