/*
 * Forwards the whole photo list of an add-photo row to the view model each time it changes.
 * Nothing is saved here, unlike in the select and date listeners.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class PhotoListListener(
        field: CollaborationIssueField,
        private val modelFragment: IssueDetailEpoxyController,
        epoxyModel: EpoxyController,
        state: IssueDetailState
) : BasicAddPhotoRow.PhotoListListener {

    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        // toMutableList makes a new list, so the view model does not hold the same list object the
        // row passed in.
        modelFragment.fragment.issueDetailViewModel
                .setPhotoInfoList(photoInfoList.toMutableList())
    }
}
