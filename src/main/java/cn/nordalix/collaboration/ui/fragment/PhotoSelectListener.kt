/*
 * Relays every photo list change from an add-photo row to the add-issue view model; that is the
 * callback's only effect.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class PhotoSelectListener(field: CollaborationIssueField,
                          private val epoxyController: AddPileColumnFieldBuilder,
                          model: EpoxyController,
                          addIssueState: AddIssueState) : BasicAddPhotoRow.PhotoListListener {

    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        val fragment = epoxyController.fragment
        // The read-only list is copied into a new mutable list, so edits made to the copy leave
        // the row's list unchanged.
        fragment.addIssueViewModel.setPhotoInfoList(photoInfoList.toMutableList())
    }
}
