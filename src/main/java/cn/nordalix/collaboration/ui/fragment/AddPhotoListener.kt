/*
 * Forwards photo list changes from an add-photo row to the issue detail view model, which it
 * reaches through the controller's fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class AddPhotoListener(
        field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        epoxyController: EpoxyController,
        state: IssueDetailState) : BasicAddPhotoRow.PhotoListListener {

    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        // toMutableList builds a new list, so the view model keeps its own copy and later changes
        // to the row's list do not reach it.
        controller.fragment.issueDetailViewModel.setPhotoInfoList(photoInfoList.toMutableList())
    }
}
