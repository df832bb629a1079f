/*
 * Keeps the per-field entry in the state's customSignatureInfo map in step with a signature row. A
 * finished signature is stored under the field key, and a delete removes its file and clears the
 * entry. Both callbacks then request a model rebuild so the row shows the change.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSignatureRow
import cn.nordalix.util.common.FileUtils
import com.airbnb.epoxy.EpoxyController

class SignatureListener(private val field: CollaborationIssueField,
                        private val epoxyController: AddPileColumnFieldBuilder,
                        model: EpoxyController,
                        private val addIssueState: AddIssueState) : BasicSignatureRow.SignatureListener {

    override fun onDeleteClicked() {
        val fragment = epoxyController.fragment
        // The file is deleted before the entry is cleared because its path is read from that
        // entry; with no entry, the path passed is null.
        FileUtils.deleteFile(addIssueState.customSignatureInfo[field.key]?.path)
        addIssueState.customSignatureInfo[field.key] = null
        fragment.recyclerView.requestModelBuild()
    }

    override fun onSignatureDone(photoInfo: PhotoInfo) {
        val fragment = epoxyController.fragment
        addIssueState.customSignatureInfo[field.key] = photoInfo
        fragment.recyclerView.requestModelBuild()
    }
}
