/*
 * On clear, opens EditIssueFieldActivity with the same arguments as EditIssueFieldAction: the
 * field key, its custom name, false, 100 and an empty string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController
import cn.nordalix.widget.filter.OnClearListener
import com.airbnb.epoxy.EpoxyController

class EditIssueFieldDialogAction(private val field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, builder: EpoxyController, state: VmEpoxyController) : OnClearListener {
    override fun onClear() {
        // The fragment must be attached to an activity, because activity!! throws otherwise.
        EditIssueFieldActivity.launch(controller.fragment.activity!!, field.key, field.custom_name, false, 100, "")
    }
}
