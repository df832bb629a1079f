/*
 * Clears the recipient filter by setting the view model's recipient ids back to null and the
 * filter condition's recipient_ids to an empty string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.BasicItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class RecipientClearListener(
    field: CollaborationIssueField,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState
) : BasicItemFilterView.OnResetDataListener {

    /**
     * If no filter condition exists yet, only the view model's recipient ids are reset.
     */
    override fun onReset() {
        IssueFilterFragment.peekIssueFilterViewModel(owner.fragment).setRecipientIds(null)
        IssueFilterFragment.peekIssueFilterCondition(owner.fragment)?.recipient_ids = ""
    }
}
