/*
 * Takes the audit dialog's result and runs an AuditConfirmAction, through withState, against the
 * current state of the fragment's view model. The resume hook does nothing.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.ui.fragment.AuditIssueDialogFragment
import com.airbnb.mvrx.withState

class AuditDialogCallback(
        val fragment: NoticeIssueDetailFragment
) : AuditIssueDialogFragment.AuditCallback {
    override fun onResume() {
    }

    override fun onAudit(isAuditPass: Boolean, desc: String?, photoInfoList: MutableList<PhotoInfo>?) {
        withState(fragment.noticeIssueDetailViewModel, AuditConfirmAction(this@AuditDialogCallback,isAuditPass,desc,photoInfoList))
    }
}
