/*
 * Handles a bound selection on a NumberFilterView by recording the chosen bound type and the
 * field's custom name on the fragment, then opening EditIssueFieldActivity for the field's key.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class NumberFilterTypeListener(
    private val field: CollaborationIssueField,
    private val controller: FilterEpoxyController,
    builder: EpoxyController,
    state: IssueFilterState
) : NumberFilterView.OnSelectDataListener {

    override fun onSelect(type: String) {
        // Both fragment properties are set before the launch, so they already hold this selection
        // when the edit screen opens. The activity!! below throws if the fragment is detached.
        controller.fragment.boundType = type
        controller.fragment.unitName = field.custom_name
        // 110 is the request code for the edit screen result
        EditIssueFieldActivity.launch(
            controller.fragment.activity!!,
            field.key,
            field.custom_name,
            false,
            110,
            ""
        )
    }
}
