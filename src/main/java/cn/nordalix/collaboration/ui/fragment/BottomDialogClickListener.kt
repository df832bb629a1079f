/*
 * Shows the fragment's plan-end-date bottom dialog when the row is clicked.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import com.airbnb.epoxy.EpoxyController

class BottomDialogClickListener(
    field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    state: AddIssueLogState
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog instance lives on the fragment, so each click shows the same one. It uses the
        // plain dialog tag, unlike the start-date listener, which appends the field key.
        controller.fragment
            .selectPlanEndDateDialogFragment
            .show(
                controller.fragment.childFragmentManager,
                SelectDateBottomDialogFragment.TAG
            )
    }
}
