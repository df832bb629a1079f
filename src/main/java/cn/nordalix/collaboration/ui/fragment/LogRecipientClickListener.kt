/*
 * Starts person selection by role for a recipient field when its row is clicked. It passes the
 * fragment's group, job class and project ids, the field's role ids and the people already shown
 * on the row. Afterwards it records the field key on the fragment, as the file listener does for
 * its picker.
 */
package cn.nordalix.collaboration.ui.fragment

import android.text.TextUtils
import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

class LogRecipientClickListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    state: AddIssueLogState
) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {
    override fun onClick(
        model: IssuePersonItemViewModel,
        parentView: IssuePersonItemView,
        view: View,
        position: Int
    ) {
        SelectRouter.startSelectPersonByRole(
            controller.fragment.activity!!,
            controller.fragment.issueGroupId,
            true,
            String.format(
                controller.fragment.resources.getString(R.string.collaboration_issue_select_person_title),
                field.custom_name
            ),
            model.personList
                ?.map { it.id }
                ?.let { TextUtils.join(",", it) } ?: "",
            controller.fragment.jobClsId,
            controller.fragment.projectId,
            field.extra?.role_ids
        )

        // This is set after selection starts, on the fragment that all field listeners share.
        controller.fragment.selectedFieldKey = field.key
    }
}
