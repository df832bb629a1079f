/*
 * Takes a description saved in the description dialog and hands it to
 * OtherDescriptionConfirmAction together with the current view model state. The resume hook does
 * nothing.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.ui.fragment.DescDialogFragment
import com.airbnb.mvrx.withState

class NoticeOtherDescriptionCallback(
        val fragment: NoticeIssueDetailFragment
) :DescDialogFragment.DescCallback{
    override fun onResume() {
    }

    override fun onSave(saveDescInfo: SaveDescInfo) {
        withState(fragment.noticeIssueDetailViewModel, OtherDescriptionConfirmAction(this,saveDescInfo))
    }
}
