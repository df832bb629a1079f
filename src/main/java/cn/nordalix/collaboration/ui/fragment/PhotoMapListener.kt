/*
 * Keeps a separate photo list for each custom picture field. On every change it builds a new map
 * from the shared state's customPictureInfo, replaces this field's entry and hands the whole map
 * to the view model.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

class PhotoMapListener(
        private val field: CollaborationIssueField,
        private val modelFragment: IssueDetailEpoxyController,
        epoxyModel: EpoxyController,
        private val state: IssueDetailState
) : BasicAddPhotoRow.PhotoListListener {

    override fun onPhotoListChanged(photoInfoList: List<PhotoInfo>) {
        // The existing entries are copied into a fresh map, so state.customPictureInfo itself is
        // not changed here.
        val map: HashMap<String, List<PhotoInfo>> = hashMapOf<String, List<PhotoInfo>>().apply {
            putAll(state.customPictureInfo)
        }
        // This replaces any earlier list for the key. An empty list is stored as an empty entry
        // rather than removing the key.
        map[field.key] = photoInfoList.toMutableList()
        modelFragment.fragment.issueDetailViewModel.setCustomPictureInfo(map)
    }
}
