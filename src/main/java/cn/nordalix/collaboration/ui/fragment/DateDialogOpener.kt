/*
 * Shows the host fragment's plan-start date bottom dialog when a row is clicked. The dialog
 * instance is owned and set up by the fragment reached through parent, so this listener keeps no
 * state.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import com.airbnb.epoxy.EpoxyController

/**
 * 时间选择
 */
class DateDialogOpener(field: CollaborationIssueField,
                       private val parent: EpoxyControllerBuilder,
                       model: EpoxyController, addIssueState: AddIssueState) : View.OnClickListener {

    override fun onClick(v: View) {
        // The dialog is read from the fragment on every click rather than held here, so any setup
        // the fragment gave it is reused.
        val dialogFragment = parent.fragment.selectPlanStartDateDialogFragment
        // It is shown on the fragment's child manager, which ties it to the host fragment.
        dialogFragment.show(parent.fragment.childFragmentManager, SelectDateBottomDialogFragment.TAG)
    }
}
