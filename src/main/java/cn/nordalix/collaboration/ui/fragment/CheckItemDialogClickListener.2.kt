/*
 * Opens a dialog that lists the check items attached to one issue log entry. The dialog gets a
 * copy of those items and is shown through the hosting activity's fragment manager with a fixed
 * tag.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View

import androidx.fragment.app.FragmentActivity

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo

import com.airbnb.epoxy.EpoxyController

import java.util.ArrayList

class CheckItemDialogClickListener(logIndex: Int,
                                   model: IssueLogExtraInfo,
                                   private val key: String,
                                   position: Int,
                                   private val log: CollaborationIssueLog,
                                   private val controller: PileColumnEpoxyController,
                                   epoxyController: EpoxyController
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Copies log.check_item_info into a new ArrayList, so the dialog works on its own list and
        // not on the log's.
        val checkItemDialogFragment = CheckItemDialogFragment.newInstance(ArrayList<CheckItemInfo>(log.check_item_info))
        // The cast throws ClassCastException when the fragment's context is not a
        // FragmentActivity, and throws a null error when the fragment is detached.
        val activity = controller.fragment.context as FragmentActivity
        val fragmentManager = activity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // show() adds the dialog and commits the transaction that was just begun.
        checkItemDialogFragment.show(fragmentTransaction, CheckItemDialogFragment.getFragmentTag())
    }
}
