/*
 * Forwards a view click through the controller to its fragment, which opens the plan layer dialog.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState

class ActionClickListener(
    private val controller: IssueDetailEpoxyController,
    state: NoticeIssueDetailState
) : View.OnClickListener {
    override fun onClick(view: View?) {
        controller.fragment.showPlanLayerDialog()
    }
}
