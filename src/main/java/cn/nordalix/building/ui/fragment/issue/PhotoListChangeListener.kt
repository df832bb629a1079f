/*
 * Copies each photo list change from the photo row into the view model as a new mutable list, so
 * the row's list is not shared.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow

class PhotoListChangeListener(
        private val controller: AddIssueEpoxyController,
        val imageViewId: Int?,
        addIssueState: AddIssueState
) : BasicAddPhotoRow.PhotoListListener {
    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        controller.fragment.viewModel.setPhotoInfoList(photoInfoList.toMutableList())
    }
}
