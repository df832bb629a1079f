/*
 * Shows the fragment's shared date dialog when a date row is tapped, tagged with the tapped
 * field's key.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SelectDateClickListener2(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        epoxyController: EpoxyController,
        state: IssueDetailState) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // The fragment supplies the same dialog instance on every tap, whichever field was tapped.
        val dialogFragment = controller.fragment.selectPlanStartDateDialogFragment
        val childFragmentManager = controller.fragment.childFragmentManager
        // Appending field.key gives each field its own tag, so two date fields never share one.
        val tag = SelectDateBottomDialogFragment.TAG + field.key
        dialogFragment.show(childFragmentManager, tag)
        // VdsAgent is called after show, with the same dialog, manager and tag.
        VdsAgent.showDialogFragment(dialogFragment, childFragmentManager, tag)
    }
}
