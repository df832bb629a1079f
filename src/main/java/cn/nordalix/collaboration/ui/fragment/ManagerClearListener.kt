/*
 * Clears the manager filter by setting the view model's manager ids back to null and the filter
 * condition's manager_ids to an empty string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.BasicItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class ManagerClearListener(
    field: CollaborationIssueField,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState
) : BasicItemFilterView.OnResetDataListener {

    /**
     * When no filter condition exists, only the view model side is reset.
     */
    override fun onReset() {
        IssueFilterFragment.peekIssueFilterViewModel(owner.fragment).setManagerIds(null)
        IssueFilterFragment.peekIssueFilterCondition(owner.fragment)?.manager_ids = ""
    }
}
