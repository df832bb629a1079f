/*
 * Handles picking a bound type on the number filter. It stores the type and the field's custom
 * name on the fragment, then opens the field edit screen with request code 110 rather than the 100
 * used by the manager and auditor edit listeners.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import com.airbnb.epoxy.EpoxyController

class NumberTypeListener(
    val field: CollaborationIssueField,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState

) : NumberFilterView.OnSelectDataListener {

    override fun onSelect(type: String) {
        // These fragment fields are written before the launch, so they are already in place when
        // the edit screen's result comes back.
        owner.fragment.boundType = type
        owner.fragment.unitName = field.custom_name
        EditIssueFieldActivity.launch(
            owner.fragment.activity!!,
            field.key,
            field.custom_name,
            isSelected = false,
            requestCode = 110,
            extraStr1 = ""
        )
    }

}
