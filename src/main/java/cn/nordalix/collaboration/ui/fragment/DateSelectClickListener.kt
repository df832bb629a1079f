/*
 * Shows the fragment's plan-start-date bottom dialog when the row is clicked.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import com.airbnb.epoxy.EpoxyController

class DateSelectClickListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    state: AddIssueLogState
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The tag gets the field key appended, so for key "k" the dialog is shown under TAG
        // followed by "k". The dialog instance itself is shared through the fragment.
        controller.fragment.selectPlanStartDateDialogFragment
            .show(
                controller.fragment.childFragmentManager,
                SelectDateBottomDialogFragment.TAG + field.key
            )
    }
}
