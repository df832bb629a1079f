/*
 * Shows the fragment's plan start date bottom sheet on click, reusing the instance held in
 * selectPlanStartDateDialogFragment. This listener only displays the dialog and keeps no date of
 * its own.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class PlanStartDateClickListener(
    field: CollaborationIssueField,
    private var controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    state: AddIssueState
) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val dialogFragment = controller.fragment.selectPlanStartDateDialogFragment
        val childFragmentManager = controller.fragment.childFragmentManager
        val tag = SelectDateBottomDialogFragment.TAG
        // Showing on childFragmentManager ties the dialog to the fragment rather than the
        // activity. The same manager and tag go to VdsAgent.showDialogFragment afterwards.
        dialogFragment.show(childFragmentManager, tag)
        VdsAgent.showDialogFragment(dialogFragment, childFragmentManager, tag)
    }
}
