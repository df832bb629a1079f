/*
 * When a type is picked in a number filter view, stores that type as the bound type and the
 * field's custom name as the unit name on the fragment. It then opens EditIssueFieldActivity for
 * the field with 110.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController
import com.airbnb.epoxy.EpoxyController

class NumberTypeSelectListener(private val field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, builder: EpoxyController, state: EpoxyController) :
    NumberFilterView.OnSelectDataListener {
    override fun onSelect(type: String) {
        // Both values are stored before the activity launches.
        setBoundType(controller.fragment, type)
        setUnitName(controller.fragment, field.custom_name)
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name, false, 110, "")
    }
}
