/*
 * Clears the number filter by setting both the minimum and maximum bounds in the view model to
 * null and the condition's extra_num_1 to an empty string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class NumberClearListener(
    field: CollaborationIssueField,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState
) : NumberFilterView.OnResetDataListener {

    override fun onReset() {
        // Both bounds are nulled together, so no one-sided range is left behind. A missing
        // condition leaves only the view model reset.
        IssueFilterFragment.peekIssueFilterViewModel(owner.fragment).also {
            it.setMinValue(null)
            it.setMaxValue(null)
        }
        IssueFilterFragment.peekIssueFilterCondition(owner.fragment)?.extra_num_1 = ""
    }
}
