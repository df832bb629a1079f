/*
 * Shows the fragment's shared plan-end-date dialog in its child fragment manager when clicked.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment

internal class PlanEndDateClickListener(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The tag is the dialog TAG followed by the field key, so each field gets its own tag.
        controller.fragment.selectPlanEndDateDialogFragment.show(
                controller.fragment.childFragmentManager,
                SelectDateBottomDialogFragment.TAG + field.key
        )
    }
}
