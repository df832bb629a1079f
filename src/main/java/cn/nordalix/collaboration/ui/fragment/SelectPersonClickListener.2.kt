/*
 * Handles a click on a person row of a custom field. It builds a title from the field's name,
 * takes the first manager's id as the current member and starts role-based person selection. It
 * then tells the fragment which field key is being updated.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.mvrx.withState

internal class SelectPersonClickListener(private val field: CollaborationIssueField, private val controller: PileColumnEpoxyController, epoxyController: EpoxyController, issueDetailState: IssueDetailState) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {

    override fun onClick(model: IssuePersonItemViewModel?, view: IssuePersonItemView, clickedView: View?, position: Int) {
        val fragment = controller.fragment
        // withState supplies the view model's current state, so the first manager is read fresh on
        // each click.
        withState(fragment.issueDetailViewModel, { viewModel ->
            val activity = fragment.activity!!
            val groupId = fragment.issueGroupId
            // The string resource is used as a format, with the field's custom name filling its
            // placeholder.
            val title = String.format(fragment.resources.getString(R.string.collaboration_issue_select_person_title), field.custom_name)
            // If there are no managers, or the first one has no id, an empty string is passed.
            val member = viewModel.managerInfo?.firstOrNull()?.id?.toString() ?: ""
            val jobId = fragment.jobClsId
            val projectId = fragment.projectId
            // Role ids are null when the field has no extra data.
            val roleIds = field.extra?.role_ids
            SelectRouter.startSelectPersonByRole(activity, groupId, false, title, member, jobId, projectId, roleIds)
            // Runs right after selection is started and records the field key in the fragment.
            fragment.updateField(field.key)
        })
    }
}
