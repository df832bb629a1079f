/*
 * Clears the third extra-string filter by setting the view model's extra3 to null and the filter
 * condition's extra_str_3 to an empty string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.BasicItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class Extra3ClearListener(
    field: CollaborationIssueField,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState
) : BasicItemFilterView.OnResetDataListener {

    /**
     * A missing filter condition is skipped by the safe call, leaving only the view model reset.
     */
    override fun onReset() {
        IssueFilterFragment.peekIssueFilterViewModel(owner.fragment).setExtra3(null)
        IssueFilterFragment.peekIssueFilterCondition(owner.fragment)?.extra_str_3 = ""

    }
}
