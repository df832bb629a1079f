/*
 * Handles a finished signature for one custom field: it stores the image in the shared state and
 * saves it as a photo field through the view model.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSignatureRow
import com.airbnb.epoxy.EpoxyController

class SignatureListener(
    private val field: CollaborationIssueField,
    private val controller: PileColumnEpoxyController,
    epoxyController: EpoxyController,
    private val issueDetailState: IssueDetailState
) : BasicSignatureRow.OnSignatureListener {
    override fun onSignatureDone(photoInfo: PhotoInfo) {
        // Stored before the save and rebuild, so the rebuilt row already shows the new signature.
        issueDetailState.customSignatureInfo[field.key] = photoInfo
        controller.fragment.issueDetailViewModel
            .savePhotoField(
                controller.fragment.activity!!,
                controller.fragment,
                controller.fragment.issueUuid,
                controller.fragment.issueGroupId,
                controller.fragment.jobClsId,
                controller.fragment.projectId,
                field.key,
                photoInfo,
            )
        // Rebuilds after the save call has been issued, reading the signature stored for
        // field.key.
        controller.fragment.recyclerView.requestModelBuild()
    }

    override fun onDeleteClicked() {
    }

}
