/*
 * Opens CheckItemDialogFragment for one issue log when clicked, handing it a copy of the log's
 * check items.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState

internal class CheckItemDialogClickListener(
        private val key: String,
        private val log: CollaborationIssueLog,
        private val controller: IssueDetailEpoxyController,
        private val state: IssueDetailState
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The flag is true only when state.skipId equals 1; 0 or 2 both give false.
        val dialogFragment =
                CheckItemDialogFragment.newInstance(
                        ArrayList(log.check_item_info),
                        state.skipId == 1
                )
        // Shows through a fresh transaction on the activity's support fragment manager; the cast
        // throws unless the fragment's context is a FragmentActivity.
        dialogFragment.show((controller.fragment.context as FragmentActivity).supportFragmentManager.beginTransaction(),
                CheckItemDialogFragment.getTag())
    }
}
