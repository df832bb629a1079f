/*
 * Opens person selection filtered by the field's role ids.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController

class RoleSelectClickListener(
    private val field: CollaborationIssueField,
    private val controller: PileColumnEpoxyController,
    epoxyController: EpoxyController,
    private val issueDetailState: IssueDetailState
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The preselected value is the first part of the stored person info for this key, or an
        // empty string.
        SelectRouter.startSelectPersonByRole(
            controller.fragment.activity!!,
            controller.fragment.issueGroupId,
            true,
            field.custom_name ?: "",
            issueDetailState.customPersonInfo[field.key]?.first ?: "",
            controller.fragment.jobClsId,
            controller.fragment.projectId,
            field.extra?.role_ids,
        )
        // Runs after the launch call returns, passing the key the selection is for.
        controller.fragment.onSelectPerson(field.key)
    }
}
