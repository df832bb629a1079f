/*
 * Keeps one signature field's image in state.customSignatureInfo under the field's key. A finished
 * signature replaces the entry, while delete removes the stored file and nulls the entry. Both
 * paths rebuild the list.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicSignatureRow
import cn.nordalix.util.common.FileUtils
import com.airbnb.epoxy.EpoxyController

class LogSignatureChangeListener(
    private val field: CollaborationIssueField,
    private val epoxyController: AddIssueLogFieldsBuilder,
    epoxyController2: EpoxyController,
    private val state: AddIssueLogState
) : BasicSignatureRow.SignatureListener {

    override fun onDeleteClicked() {
        val photoInfo = state.customSignatureInfo[field.key]
        // The path is read before the entry is cleared. With no stored signature, null is passed.
        FileUtils.deleteFile(photoInfo?.path)
        state.customSignatureInfo[field.key] = null
        epoxyController.fragment.recyclerView.requestModelBuild()
    }

    override fun onSignatureDone(photoInfo: PhotoInfo) {
        state.customSignatureInfo[field.key] = photoInfo
        epoxyController.fragment.recyclerView.requestModelBuild()
    }
}
