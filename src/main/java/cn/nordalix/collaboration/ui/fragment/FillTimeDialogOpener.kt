/*
 * Shows the host fragment's plan-end date bottom dialog on click. Like the start-date opener, it
 * only displays a dialog instance that the fragment owns and configures.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import com.airbnb.epoxy.EpoxyController

/**
 * 时间填写
 */
class FillTimeDialogOpener(field: CollaborationIssueField,
                           private val parent: EpoxyControllerBuilder,
                           model: EpoxyController, addIssueState: AddIssueState) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialogFragment = parent.fragment.selectPlanEndDateDialogFragment
        // Uses the same tag as the start-date dialog, on the host fragment's child manager.
        dialogFragment.show(parent.fragment.childFragmentManager, SelectDateBottomDialogFragment.TAG)
    }
}
