/*
 * Stores the photo list of one custom picture field in state.customPictureInfo, keyed by the
 * field's key. Each change replaces the whole entry.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class LogPictureListChangeListener(
    private val field: CollaborationIssueField,
    private val epoxyController: AddIssueLogFieldsBuilder,
    epoxyController2: EpoxyController,
    private val state: AddIssueLogState
) : BasicAddPhotoRow.PhotoListListener {

    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        // The copy keeps later changes to the caller's list from altering the stored entry.
        state.customPictureInfo[field.key] = ArrayList<PhotoInfo>(photoInfoList)
    }
}
