package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

/**
 * Hands the selected id to setPriority on the fragment's view model. Nothing is written to state
 * here.
 */
class LogPrioritySelectListener(
    field: CollaborationIssueField,
    private val epoxyController: AddIssueLogFieldsBuilder,
    epoxyController2: EpoxyController,
    state: AddIssueLogState
) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(id: Int) {
        epoxyController.fragment.addIssueLogViewModel.setPriority(id)
    }
}
