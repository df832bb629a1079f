/*
 * Opens the role-based person picker when a person row of an issue field is tapped. The picker is
 * titled with the field's custom name and preselects the first manager from the view model's
 * current state. The listener then records which field asked, on the shared fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.withState

class ManagerIdListener(
        private val field: CollaborationIssueField,
        private val controller: AddIssueLogFieldsBuilder,
        epoxyController: EpoxyController,
        state: AddIssueLogState
) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {

    override fun onClick(model: IssuePersonItemViewModel?, view: IssuePersonItemView?, clickedView: View?, position: Int) {
        // withState reads the view model's current state once, synchronously, and the picker is
        // opened from that snapshot.
        withState(controller.fragment.addIssueLogViewModel) {
            // Needs the fragment attached, because activity is forced non-null. With no managers,
            // the preselected id is an empty string.
            SelectRouter.startSelectPersonByRole(controller.fragment.activity!!,
                    controller.fragment.issueGroupId, false,
                    String.format(controller.fragment.resources.getString(R.string.collaboration_issue_select_person_title), field.custom_name),
                    it.managerInfo?.getOrNull(0)?.id?.toString() ?: "",
                    controller.fragment.jobClsId,
                    controller.fragment.projectId,
                    field.extra?.role_ids)
            // Stores the asking field's key on the fragment, so a later picker result can be
            // matched to this field.
            controller.fragment.selectedFieldKey = field.key
        }
    }

}
