/*
 * Applies a stage chosen in a BasicSelectItemFilterView to both the issue filter view model and
 * the fragment's filter condition.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.collaboration.ui.epoxy.view.BasicSelectItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class StageFilterListener(
    field: CollaborationIssueField,
    private val list: List<BasicItemEntity>,
    private val controller: FilterEpoxyController,
    builder: EpoxyController,
    state: IssueFilterState
) : BasicSelectItemFilterView.OnItemSelectedListener {

    override fun onItemSelected(id: Int) {
        // The view model gets the value of the first list item whose id matches, or null if none
        // matches. The condition takes the raw id either way, so id 9 with no match still sets
        // stage to 9.
        controller.fragment.issueFilterViewModel.updateStage(list.firstOrNull { it.id == id }?.value)
        controller.fragment.issueFilterCondition?.apply { stage = id }
    }
}
