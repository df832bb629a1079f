/*
 * Shows the fragment's date bottom dialog when a date field is clicked. The dialog is shown in the
 * child fragment manager under a tag built from the field key.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import androidx.fragment.app.DialogFragment
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SelectDateClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyController,
    epoxyController: EpoxyController,
    state: IssueDetailState
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val dialogFragment: DialogFragment =
            controller.fragment.selectPlanStartDateDialogFragment
        val childFragmentManager = controller.fragment.childFragmentManager
        // Appending field.key gives each field a different tag, so a tag lookup can find the
        // dialog opened for a particular field.
        val tag = SelectDateBottomDialogFragment.TAG + field.key
        dialogFragment.show(childFragmentManager, tag)
        // Reports the dialog to the GrowingIO SDK, after show has already been called.
        VdsAgent.showDialogFragment(dialogFragment, childFragmentManager, tag)
    }
}
