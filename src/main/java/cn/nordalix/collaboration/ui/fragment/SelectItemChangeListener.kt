/*
 * When a level id is picked, stores it in the view model and then saves the issue with that level,
 * using the fragment's identifiers.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow

class SelectItemChangeListener(private val outer: IssueDetailEpoxyController) : BasicSelectItemRow.IdSelectListener {
    override fun onIdSelected(id: Int) {
        outer.fragment.issueDetailViewModel.setLevel(id)
        outer.fragment.issueDetailViewModel.saveIssue(
                outer.fragment.activity!!,
                outer.fragment,
                outer.fragment.issueUuid,
                outer.fragment.issueGroupId,
                outer.fragment.jobClsId,
                outer.fragment.projectId,
                level = id)
    }
}
