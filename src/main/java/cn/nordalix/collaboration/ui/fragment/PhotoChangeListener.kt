/*
 * Keeps one field's picture list in AddIssueState in step with a photo row. Every change replaces
 * the stored list.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class PhotoChangeListener(
    private val field: CollaborationIssueField,
    private val parent: EpoxyControllerBuilder,
    model: EpoxyController,
    private val addIssueState: AddIssueState
) : BasicAddPhotoRow.PhotoListListener {

    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        // The toMutableList call copies the list, so later changes to the row's list do not reach
        // the stored one.
        addIssueState.customPictureInfo[field.key] = photoInfoList.toMutableList()
    }
}
