/*
 * Shows the fragment's plan end date bottom sheet when the row is clicked. The dialog instance
 * belongs to the fragment as selectPlanEndDateDialogFragment, so this listener holds no date
 * itself and uses only the controller.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class FilterDialogClickListener(
    field: CollaborationIssueField,
    private var controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    state: AddIssueState
) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val dialogFragment = controller.fragment.selectPlanEndDateDialogFragment
        val childFragmentManager = controller.fragment.childFragmentManager
        val tag = SelectDateBottomDialogFragment.TAG
        // Attaching to the child manager ties the dialog to the fragment rather than the activity.
        // The same manager and tag then go to VdsAgent.showDialogFragment.
        dialogFragment.show(childFragmentManager, tag)
        VdsAgent.showDialogFragment(dialogFragment, childFragmentManager, tag)
    }
}
