/*
 * Opens role-based person selection for a custom issue field. On click it reads the current view
 * model state and calls SelectRouter with the issue group, job class and project ids, a title
 * built from the field's custom name, the first manager's id, and the field's role ids. It then
 * records the field's key as the fragment's currentFieldKey.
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

class PersonSelectClickHandler(
        private val field: CollaborationIssueField?,
        val controller: IssueDetailEpoxyController,
        simpleController: EpoxyController,
        issueDetailState: IssueDetailState) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {

    override fun onClick(model: IssuePersonItemViewModel?, view: IssuePersonItemView?, clickedView: View?, position: Int) {
        withState(controller.fragment.issueDetailViewModel) {
            // The title resource is formatted with the field's custom name. The manager id is the
            // first managerInfo entry's id as a string, or an empty string when the list is null,
            // empty or that id is null.
            SelectRouter.startSelectPersonByRole(
                    controller.fragment.activity!!,
                    controller.fragment.issueGroupId,
                    false,
                    String.format(controller.fragment.resources.getString(R.string.collaboration_issue_select_person_title), field!!.custom_name),
                    it.managerInfo?.getOrNull(0)?.id?.toString() ?: "",
                    controller.fragment.jobClsId,
                    controller.fragment.projectId,
                    field.extra?.role_ids)
            controller.fragment.currentFieldKey = field.key
        }
    }
}
