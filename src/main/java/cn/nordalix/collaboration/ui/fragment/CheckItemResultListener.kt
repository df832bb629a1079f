/*
 * Writes a result picked on a check-item row into the shared state list, then pushes the whole
 * list to the view model.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRow
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import com.airbnb.epoxy.EpoxyController

class CheckItemResultListener(
    field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    private val state: AddIssueLogState
) : IssueCheckItemRow.OnSelectListener {
    override fun onItemSelected(position: Int, result: Int) {
        // When the list is null, the write is skipped, but the view model is still handed the null
        // list below.
        state.checkItemInfoList?.also { list ->
            if (position in list.indices) {
                list[position].result = result
            }
        }
        controller.fragment.addIssueLogViewModel.setCheckItemInfoList(state.checkItemInfoList)
    }
}
