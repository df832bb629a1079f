/*
 * Starts the area picker from a click and then records the clicked field's key on the fragment as
 * the selected field.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import com.airbnb.epoxy.EpoxyController

/**
 * Opens the area picker of the issue group for the add-issue-log form's area row (one area).
 */
class IssueGroupClickListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    private val state: AddIssueLogState
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = controller.fragment
        // Passes the state's category key and the issue group's area_id, which is null when
        // issueGroup is null. activity!! throws on a detached fragment.
        SelectRouter.startSelectArea(fragment.activity!!, false, fragment.jobClsId, fragment.groupId, fragment.projectId,
            null, state.categoryKey, fragment.issueGroup?.area_id)
        // Set after the launch; the picker call itself never receives the key.
        fragment.selectedFieldKey = field.key
    }
}
