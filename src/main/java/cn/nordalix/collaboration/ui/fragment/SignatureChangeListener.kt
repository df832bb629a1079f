/*
 * Keeps one signature photo per field key in the shared state map and rebuilds the list models
 * after each change, deleting the stored file when the signature is removed.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSignatureRow
import cn.nordalix.util.common.FileUtils
import com.airbnb.epoxy.EpoxyController

class SignatureChangeListener(private val field: CollaborationIssueField,
                              private val controller: EpoxyControllerBuilder,
                              model: EpoxyController,
                              private val state: AddIssueState
) : BasicSignatureRow.SignatureListener {
    override fun onDeleteClicked() {
        // The file is deleted before the map entry is cleared, since its path can only be read
        // from that entry.
        FileUtils.deleteFile(state.customSignatureInfo[field.key]?.path)
        // Stores null instead of removing the key, so the field stays in the map with no
        // signature.
        state.customSignatureInfo[field.key] = null
        // Rebuilding the models makes the row show the cleared state.
        controller.fragment.recyclerView.requestModelBuild()
    }

    override fun onSignatureDone(photoInfo: PhotoInfo) {
        // A new signature replaces any earlier photo for this field without deleting the earlier
        // file.
        state.customSignatureInfo[field.key] = photoInfo
        controller.fragment.recyclerView.requestModelBuild()
    }
}
