/*
 * When the manager field's clear action fires, this opens the field edit screen for that field,
 * passing its key and custom name with request code 100, no preset selection and an empty extra
 * string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.activity.EditIssueFieldActivity
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import cn.nordalix.widget.filter.OnClearListener
import com.airbnb.epoxy.EpoxyController

internal class ManagerEditListener(
    val field: CollaborationIssueField,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState
) : OnClearListener{

    override fun onClear() {
        // This needs the fragment attached to an activity, since activity!! throws if it is
        // detached.
        EditIssueFieldActivity.launch(
            owner.fragment.activity!!,
            field.key,
            field.custom_name,
            isSelected = false,
            requestCode = 100,
            extraStr1 = ""
        )
    }
}
