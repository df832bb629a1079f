/*
 * Forwards every change to a photo row's list of photos to the fragment's add-issue view model,
 * which receives a fresh mutable copy.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class PhotoListChangeListener(field: CollaborationIssueField,
                              private val controller: EpoxyControllerBuilder,
                              model: EpoxyController,
                              state: AddIssueState) : BasicAddPhotoRow.PhotoListListener {
    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        // toMutableList always builds a new list, so later changes by the row to its own list do
        // not reach the view model, and an empty list is passed on as an empty copy.
        controller.fragment.addIssueViewModel.setPhotoInfoList(photoInfoList.toMutableList())
    }
}
