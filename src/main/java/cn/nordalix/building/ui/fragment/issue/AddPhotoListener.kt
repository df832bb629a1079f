/*
 * Passes photo row changes to the issue-detail view model, which stores the new photo list each
 * time the row reports a change.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow

class AddPhotoListener(
    private val controller: IssueDetailEpoxyController,
    state: NoticeIssueDetailState
) : BasicAddPhotoRow.PhotoListListener {

    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        // toMutableList gives the view model a new list, separate from the one the row passed in.
        controller.fragment.noticeIssueDetailViewModel.setPhotoInfoList(photoInfoList.toMutableList())
    }
}
