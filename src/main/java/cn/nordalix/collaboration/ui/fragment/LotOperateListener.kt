/*
 * Forwards the issue uuids picked in the batch operation view to the add-issue-log view model,
 * replacing the previous selection; the state argument is not used.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.collaboration.ui.epoxy.view.IssueLotOperateView
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState

class LotOperateListener(
        private val controller: AddIssueLogFieldsBuilder,
        state: AddIssueLogState
) : IssueLotOperateView.OnCheckedChangedListener {

    override fun onSelectionChanged(selectedIssueUuidList: List<String>) {
        controller.fragment.addIssueLogViewModel.setLotSelectedIssueIdList(selectedIssueUuidList)
    }

}
