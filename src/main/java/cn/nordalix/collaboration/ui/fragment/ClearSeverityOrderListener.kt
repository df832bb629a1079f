/*
 * Resets the order-of-severity filter when its BasicSelectItemFilterView is cleared, setting the
 * matching view model value to null.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.BasicSelectItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class ClearSeverityOrderListener(
    field: CollaborationIssueField,
    list: List<*>,
    private val controller: FilterEpoxyController,
    builder: EpoxyController,
    state: IssueFilterState
) : BasicSelectItemFilterView.OnResetDataListener {

    override fun onReset() {
        controller.fragment.issueFilterViewModel.updateOrderOfSeverity(null)
        // 0 is the cleared value for order_of_severity here. A null condition leaves only the view
        // model reset.
        controller.fragment.issueFilterCondition?.apply { order_of_severity = 0 }
    }
}
