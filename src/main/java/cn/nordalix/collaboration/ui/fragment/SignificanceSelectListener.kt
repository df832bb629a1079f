/*
 * Treats the id picked in a select-item row as the issue's significance. The value is set on the
 * view model first, and then the issue is saved with that same id.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class SignificanceSelectListener(
        field: CollaborationIssueField,
        private val modelFragment: IssueDetailEpoxyController,
        epoxyModel: EpoxyController,
        state: IssueDetailState
) : BasicSelectItemRow.IdSelectListener {

    override fun onIdSelected(id: Int) {
        modelFragment.fragment.issueDetailViewModel
                .setSignificance(id)
        // Only significance is given among the named arguments, so the save sends this single
        // change together with the fragment's issue identifiers.
        modelFragment.fragment.issueDetailViewModel.saveIssue(
                modelFragment.fragment.activity!!,
                modelFragment.fragment,
                modelFragment.fragment.issueUuid,
                modelFragment.fragment.issueGroupId,
                modelFragment.fragment.jobClsId,
                modelFragment.fragment.projectId,
                significance = id
        )
    }
}
