/*
 * Applies a chosen sort order by passing the option label for the picked position to the view
 * model and storing the position itself in the filter condition's order.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.OrderSelectItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class OrderSelectListener(
    field: CollaborationIssueField,
    val options: Map<Int, String>,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState
) : OrderSelectItemFilterView.OnItemSelectedListener {


    override fun onItemSelected(position: Int) {
        // options is read with position as a key. With options {0: "A", 1: "B"}, picking 1 sets
        // "B". A position missing from the map sets null, while order still takes the position.
        IssueFilterFragment.peekIssueFilterViewModel(owner.fragment).setOrderName(options[position])
        IssueFilterFragment.peekIssueFilterCondition(owner.fragment)?.order = position
    }

}
