/*
 * Opens role-based person selection for a field when its person row is tapped, passing along the
 * people already on the row. It then records the field key on the fragment.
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
        state: IssueDetailState) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {

    override fun onClick(model: IssuePersonItemViewModel, itemView: IssuePersonItemView,
                   view: View, position: Int) {
        // The title is the resource string formatted with custom_name. Current people are sent as
        // their ids joined by commas, so ids a and b give "a,b", and a null list gives "". Role
        // ids are null when field.extra is null.
        SelectRouter.startSelectPersonByRole(controller.fragment.activity!!,
            controller.fragment.issueGroupId,
            true, String.format(controller.fragment.resources.getString(R.string.collaboration_issue_select_person_title),
                    field.custom_name),
            model.personList?.let { personList ->
                TextUtils.join(",", personList.map { it.id })
            } ?: "", controller.fragment.jobClsId, controller.fragment.projectId,
            field.extra?.role_ids)
        // Written after the selection screen starts, on every tap.
        controller.fragment.fieldKey = field.key
    }
}
