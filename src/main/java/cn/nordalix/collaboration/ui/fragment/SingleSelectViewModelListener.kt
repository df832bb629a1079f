/*
 * Changes the issue's stage when an item is picked. It writes the id to the view model and then
 * saves the issue with that id in one positional slot and every other optional value null.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow

import com.airbnb.epoxy.EpoxyController

class SingleSelectViewModelListener(field: CollaborationIssueField?,
                                    private val controller: PileColumnEpoxyController,
                                    epoxyController: EpoxyController, state: IssueDetailState
) : BasicSelectItemRow.IdSelectListener {
    override fun onIdSelected(id: Int) {
        // The id is set on the view model before the save call, so the view model already holds
        // the new stage when the save runs.
        controller.fragment.issueDetailViewModel.stage = id
        // The id sits in the sixteenth position, counting the activity first. Moving it to another
        // null slot would send it as a different value. No custom-info list is passed.
        controller.fragment.issueDetailViewModel.saveIssue(controller.fragment.activity!!, controller.fragment, controller.fragment.issueUuid
                                                               , controller.fragment.issueGroupId, controller.fragment.jobClsId, controller.fragment.projectId,
                                                               null, null, null, null, null, null, null, null, null,
                                                               id,
                                                               null, null, null, null, null, null, null, null,
                                                               null, null, null, null, null, null, null, null)
    }

}
