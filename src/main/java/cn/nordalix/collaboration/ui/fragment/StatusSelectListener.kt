/*
 * Applies a status choice by writing it into the filter condition first and then handing it to the
 * view model's updateStatus.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.StatusFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class StatusSelectListener(
    field: CollaborationIssueField,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState
) : StatusFilterView.OnDataChangedListener {

    override fun onDataChanged(status: Int) {
        // If there is no filter condition, the status still reaches the view model.
        IssueFilterFragment.peekIssueFilterCondition(owner.fragment)?.status = status
        IssueFilterFragment.peekIssueFilterViewModel(owner.fragment).updateStatus(status)
    }
}
