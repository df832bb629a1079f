/*
 * Stores text delivered by a BasicIssueEditTextRow audio listener under one custom field's key in
 * the view model's customTextInfo map.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.withState

class IssueFieldTextChangeListener(private val field: CollaborationIssueField,
                                   private val controller: IssueDetailEpoxyController,
                                   simpleController: EpoxyController,
                                   issueDetailState: IssueDetailState) : BasicIssueEditTextRow.AudioTextListener {
    override fun onAudioText(newResultText: String) {
        withState(controller.fragment.issueDetailViewModel) {
            // Copying the current state's map leaves the existing state object unchanged and keeps
            // entries other fields already set. For example, with {a=x} and key b it sends {a=x,
            // b=new}.
            val textInfoMap = HashMap(it.customTextInfo)
            textInfoMap[field.key] = newResultText
            controller.fragment.issueDetailViewModel.setCustomTextInfo(textInfoMap)
        }
    }
}
