/*
 * Stores a photo row's new photo list for this custom field through the view model.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class PhotoListener(
    private val field: CollaborationIssueField,
    private val controller: PileColumnEpoxyController,
    epoxyController: EpoxyController,
    private val issueDetailState: IssueDetailState
) : BasicAddPhotoRow.PhotoListListener {
    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        // Works on a shallow copy, so the state's current map is not mutated. It replaces only
        // this field's entry with a new mutable list, keeping the other fields' pictures.
        val newMap = HashMap(issueDetailState.customPictureInfo)
        newMap[field.key] = photoInfoList.toMutableList()
        controller.fragment.issueDetailViewModel
            .setCustomPictureInfo(newMap)
    }
}
