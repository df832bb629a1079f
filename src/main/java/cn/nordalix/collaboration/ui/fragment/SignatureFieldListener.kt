/*
 * Handles a signature row. A finished signature is stored in the shared state under the field key
 * and passed to the view model's savePhotoField with the issue identifiers. The list is then asked
 * to rebuild, and delete clicks are ignored.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicSignatureRow
import com.airbnb.epoxy.EpoxyController

class SignatureFieldListener(
        private val field: CollaborationIssueField,
        private val modelFragment: IssueDetailEpoxyController,
        epoxyModel: EpoxyController,
        private val state: IssueDetailState
) : BasicSignatureRow.SignatureListener {

    override fun onDeleteClicked() {
        // do nothing.
    }

    override fun onSignatureDone(photoInfo: PhotoInfo) {
        // Storing the PhotoInfo in state first means the rebuild at the end reads the new
        // signature.
        state.customSignatureInfo[field.key] = photoInfo
        modelFragment.fragment.issueDetailViewModel.savePhotoField(
                modelFragment.fragment.activity!!,
                modelFragment.fragment,
                modelFragment.fragment.issueUuid,
                modelFragment.fragment.issueGroupId,
                modelFragment.fragment.jobClsId,
                modelFragment.fragment.projectId,
                field.key,
                photoInfo
        )
        // Here the rebuild comes after the save call, whereas DatetimeClickListener rebuilds
        // before it saves.
        modelFragment.fragment.recyclerView.requestModelBuild()
    }
}
