/*
 * Hands text from the photo row's audit-text callback to the add-issue-log view model, which it
 * reaches through the builder's fragment; only the builder is kept as a field.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicAddPhotoRow
import com.airbnb.epoxy.EpoxyController

/**
 * Text recognised from speech while taking a photo goes after the log's description.
 */
class AudioTextListener(
    field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    state: AddIssueLogState
) : BasicAddPhotoRow.AuditTextListener {

    /**
     * Each call passes the full received string to appendDesc.
     */
    override fun onAuditTextChanged(auditText: String) {
        controller.fragment.addIssueLogViewModel.appendDesc(auditText)
    }
}
