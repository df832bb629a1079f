/*
 * Handles a unit pick in a number filter view the same way NumberTypeSelectListener handles a type
 * pick, but passes 120 instead of 110 to EditIssueFieldActivity.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.view.NumberFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController
import com.airbnb.epoxy.EpoxyController

class NumberUnitSelectListener(private val field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, builder: EpoxyController, state: EpoxyController) :
    NumberFilterView.OnSelectDataListener {
    override fun onSelect(type: String) {
        // Both values are stored before the activity launches.
        setBoundType(controller.fragment, type)
        setUnitName(controller.fragment, field.custom_name)
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name, false, 120, "")
    }
}
