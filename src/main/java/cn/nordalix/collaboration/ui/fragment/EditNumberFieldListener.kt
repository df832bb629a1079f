/*
 * Opens the issue field edit screen for a number field when one of its bounds is selected, first
 * storing the chosen bound type and the field's custom name on the filter fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController

import com.airbnb.epoxy.EpoxyController as AirbnbEpoxyController

class EditNumberFieldListener(private val field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, modelCollector: EpoxyController, epoxyController: AirbnbEpoxyController)
    : NumberFilterView.OnSelectDataListener {
    override fun onSelect(type: String) {
        // These two fragment properties are set before the activity is launched, so they already
        // hold this field's values when the screen opens.
        controller.fragment.boundType = type
        controller.fragment.unitName = field.custom_name
        // Fails with a NullPointerException through !! if the fragment has no activity.
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name,false, 120, "")
    }
}
