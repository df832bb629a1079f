/*
 * Handles a choice in a select-item row by setting the chosen id as the issue level and saving the
 * issue at once. The save takes the fragment's issue uuid, group id, job class id and project id,
 * all read through the controller when the choice is made.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class SelectItemClickListener(
    field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyBuilder,
    context: EpoxyController,
    issueDetailState: IssueDetailState
) : BasicSelectItemRow.IdSelectListener {
    override fun onIdSelected(selectedId: Int) {
        // The level reaches the view model first and is passed to saveIssue as level too;
        // activity!! below throws if the fragment is detached.
        controller.fragment.issueDetailViewModel.setLevel(selectedId)
        // All other optional arguments keep their defaults
        controller.fragment.issueDetailViewModel.saveIssue(
            controller.fragment.activity!!,
            controller.fragment,
            controller.fragment.issueUuid,
            controller.fragment.issueGroupId,
            controller.fragment.jobClsId,
            controller.fragment.projectId,
            level = selectedId
        )
    }
}
