/*
 * Resets the level filter when its BasicSelectItemFilterView is cleared, setting the view model's
 * level to null.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.BasicSelectItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class ClearLevelListener(
    field: CollaborationIssueField,
    list: List<*>,
    private val controller: FilterEpoxyController,
    builder: EpoxyController,
    state: IssueFilterState
) : BasicSelectItemFilterView.OnResetDataListener {

    override fun onReset() {
        controller.fragment.issueFilterViewModel.updateLevel(null)
        // 0 is the cleared value for level here. A null condition leaves only the view model
        // reset.
        controller.fragment.issueFilterCondition?.apply { level = 0 }
    }
}
