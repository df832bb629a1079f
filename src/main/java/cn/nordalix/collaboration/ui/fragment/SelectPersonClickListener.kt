/*
 * Opens the role-based person picker for an issue field. It passes the group, project and
 * job-class ids from the fragment, a title built from the field name, the currently chosen ids,
 * and the field's allowed roles. Then it stores the field key on the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.text.TextUtils
import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

internal class SelectPersonClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyController,
    epoxyController: EpoxyController,
    state: IssueDetailState
) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {
    override fun onClick(
        model: IssuePersonItemViewModel,
        row: IssuePersonItemView,
        view: View,
        position: Int
    ) {
        // The current ids are joined with commas, so persons with ids 3 and 7 give "3,7". A null
        // person list passes an empty string. The title is the resource format filled with
        // custom_name. role_ids is null when the field has no extra.
        SelectRouter.startSelectPersonByRole(
            controller.fragment.activity!!,
            controller.fragment.issueGroupId,
            true,
            String.format(
                controller.fragment.resources.getString(R.string.collaboration_issue_select_person_title),
                field.custom_name
            ),
            model.personList?.let { list -> TextUtils.join(",", list.map { it.id }) } ?: "",
            controller.fragment.jobClsId,
            controller.fragment.projectId,
            field.extra?.role_ids
        )
        // Set after the picker is launched, in the same way as the other selection listeners.
        controller.fragment.currentFieldKey = field.key
    }
}
