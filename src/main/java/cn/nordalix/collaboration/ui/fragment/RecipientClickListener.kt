/*
 * Opens the person picker for a custom person field when its person row is clicked. The title
 * comes from a string resource filled with the field's custom_name. The currently chosen person
 * ids are passed in, and the choices are limited by the fragment's jobClsId, projectId and the
 * field's role_ids. The fragment's issueGroupId serves as the request code, and currentFieldKey is
 * set to field.key afterwards.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

class RecipientClickListener(
    private var field: CollaborationIssueField,
    private var controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    state: AddIssueState
) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {

    override fun onClick(
        viewModel: IssuePersonItemViewModel, view: IssuePersonItemView, clickedView: View, position: Int
    ) {
        val activity = controller.fragment.activity!!
        val requestCode = controller.fragment.issueGroupId
        val title = String.format(
            controller.fragment.resources.getString(R.string.collaboration_issue_select_person_title),
            field.custom_name
        )
        // For example, persons with ids 3 and 8 give "3,8". A null personList gives an empty
        // string, so nothing is preselected.
        val selectedIds = viewModel.personList?.map { person -> person.id }?.joinToString(",") ?: ""
        SelectRouter.startSelectPersonByRole(
            activity,
            requestCode,
            true,
            title,
            selectedIds,
            controller.fragment.jobClsId,
            controller.fragment.projectId,
            this.field.extra?.role_ids
        )
        controller.fragment.currentFieldKey = field.key
    }
}
