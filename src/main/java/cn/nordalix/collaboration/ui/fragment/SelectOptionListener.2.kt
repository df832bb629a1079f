/*
 * When an option is picked, sets the priority in the view model and immediately saves the issue
 * with that id.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class SelectOptionListener(
    field: CollaborationIssueField,
    private val controller: PileColumnEpoxyController,
    epoxyController: EpoxyController,
    issueDetailState: IssueDetailState
) : BasicSelectItemRow.IdSelectListener {
    override fun onIdSelected(id: Int) {
        // Sets the local value first, then passes the same id to saveIssue as the priority
        // argument. This needs an attached fragment because of activity!!.
        controller.fragment.issueDetailViewModel.setPriority(id)
        controller.fragment.issueDetailViewModel
            .saveIssue(
                controller.fragment.activity!!,
                controller.fragment,
                controller.fragment.issueUuid,
                controller.fragment.issueGroupId,
                controller.fragment.jobClsId,
                controller.fragment.projectId,
                priority = id,
            )
    }

}
