/*
 * Applies a picked stage id to the view model and saves the issue with only that stage set.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow

class SingleSelectValueListener(
        private val controller: IssueDetailEpoxyController
) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(selectedId: Int) {
        // The view model is updated first, then saveIssue receives the same id as its stage
        // argument.
        controller.fragment.issueDetailViewModel.setStage(selectedId)
        controller.fragment.issueDetailViewModel.saveIssue(
                controller.fragment.activity!!,
                controller.fragment,
                controller.fragment.issueUuid,
                controller.fragment.issueGroupId,
                controller.fragment.jobClsId,
                controller.fragment.projectId,
                stage = selectedId
        )
    }
}
