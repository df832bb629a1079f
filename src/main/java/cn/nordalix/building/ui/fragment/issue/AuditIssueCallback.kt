/*
 * Handles the verdict from the audit dialog. The issue detail fragment's status is set from the
 * pass flag, and the audit text and photos are saved through the fragment. A success toast is then
 * shown and the hosting activity closes with result 10.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.R
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity
import cn.nordalix.building.ui.fragment.AuditIssueDialogFragment
import cn.nordalix.util.common.ToastUtil
import com.airbnb.mvrx.withState

class AuditIssueCallback(
    private val fragment: IssueDetailFragment
) : AuditIssueDialogFragment.AuditCallback {

    override fun onResume() {
    }

    override fun onAudit(pass: Boolean, auditDesc: String?, auditPhotos: List<PhotoInfo>?) {
        with(fragment) {
            // Status is 60 when pass is true and 30 otherwise, and it is assigned before
            // saveDescFromState runs.
            withState(viewModel) { state ->
                status = if (pass) 60 else 30
                val saveDescInfo = SaveDescInfo()
                // Null text or photos are passed on unchanged.
                saveDescInfo.desc = auditDesc
                saveDescInfo.photoInfoList = auditPhotos
                fragment.saveDescFromState(state, saveDescInfo)
                ToastUtil.showFormattedToast(
                    fragment.context,
                    getString(R.string.building_save_audit_opinion_successful)
                )
                (activity as? IssueDetailActivity)?.finishWithResult(10)
            }
        }
    }
}
