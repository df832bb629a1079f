/*
 * Forwards each change of the main photo list to the view model's setPhotoInfoList. Unlike
 * LogPictureListChangeListener, it writes nothing to state and uses no field key.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class PhotoAddListener(
    field: CollaborationIssueField,
    private val epoxyController: AddIssueLogFieldsBuilder,
    epoxyController2: EpoxyController,
    state: AddIssueLogState
) : BasicAddPhotoRow.PhotoListListener {

    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        epoxyController.fragment.addIssueLogViewModel.setPhotoInfoList(photoInfoList)
    }
}
