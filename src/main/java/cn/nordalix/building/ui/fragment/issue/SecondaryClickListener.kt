/*
 * Sends a click through the controller to the fragment, which shows the dialog for choosing the
 * repairer role.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState

class SecondaryClickListener(
    private val controller: IssueDetailEpoxyController,
    state: NoticeIssueDetailState,
    flag: Boolean
) : View.OnClickListener {
    override fun onClick(view: View?) {
        controller.fragment.showRepairerRoleDialog()
    }
}
