/*
 * Shows the fragment's date picker when a date field is tapped. The tag is made unique to each
 * field.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment

import com.airbnb.epoxy.EpoxyController

class SelectDateClickListener(private val field: CollaborationIssueField,
                              private val controller: PileColumnEpoxyController,
                              epoxyController: EpoxyController,
                              state: IssueDetailState
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialogFragment = controller.fragment.selectPlanEndDateDialogFragment
        // The tag adds the field key to the picker's base tag. The dialog instance is the same one
        // the fragment holds, whichever field was tapped.
        dialogFragment.show(controller.fragment.childFragmentManager, SelectDateBottomDialogFragment.getFragmentTag() + field.key)
    }

}
