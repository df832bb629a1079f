/*
 * Opens the issue field edit screen for the held field, passing its key and custom name, when the
 * clear callback fires.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController
import cn.nordalix.widget.filter.OnClearListener

import com.airbnb.epoxy.EpoxyController

class EditCustomNameListener(private val field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, modelCollector: EpoxyController, epoxyController: EpoxyController)
    : OnClearListener {
    override fun onClear() {
        // The fragment must be attached to an activity, since activity!! throws a
        // NullPointerException when it is null.
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name, false, 100, "")
    }
}
