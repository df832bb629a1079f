/*
 * Keeps state.customPictureInfo in step with a photo row: each change overwrites the entry for
 * field.key with the row's full current list.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class PhotoSelectCallback(
    private var field: CollaborationIssueField,
    private var controller: AddPileColumnFieldBuilder,
    model: EpoxyController,
    private var state: AddIssueState
) : BasicAddPhotoRow.PhotoListListener {

    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        // A mutable copy is stored, so later edits to the stored list do not touch the list the
        // row passed in. No model rebuild is requested here.
        state.customPictureInfo[field.key] = photoInfoList.toMutableList()
    }
}
