/*
 * Takes the description and photos submitted in the repair dialog and runs RepairConfirmAction
 * against the current view model state. The resume hook does nothing.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import com.airbnb.mvrx.withState

class RepairDialogCallback (
        val fragment: NoticeIssueDetailFragment
) : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
    override fun onResume() {
        // do nothing
    }

    override fun onSubmit(desc: String, photoInfoList: List<PhotoInfo>) {
        withState(fragment.noticeIssueDetailViewModel, RepairConfirmAction(this@RepairDialogCallback,photoInfoList,desc))
    }
}
