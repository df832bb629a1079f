/*
 * Applies a picked priority id to the view model and saves the issue with only that priority set.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow

class SingleSelectOptionListener(
        private val controller: IssueDetailEpoxyController
) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(selectedId: Int) {
        // The view model is updated first, then saveIssue receives the same id as its priority
        // argument.
        controller.fragment.issueDetailViewModel.setPriority(selectedId)
        controller.fragment.issueDetailViewModel.saveIssue(
                controller.fragment.activity!!,
                controller.fragment,
                controller.fragment.issueUuid,
                controller.fragment.issueGroupId,
                controller.fragment.jobClsId,
                controller.fragment.projectId,
                priority = selectedId
        )
    }
}
