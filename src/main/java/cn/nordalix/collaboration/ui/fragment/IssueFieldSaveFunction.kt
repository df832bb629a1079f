/*
 * Saves edited text for one custom field by copying customPercentInfo, setting the field's key to
 * the text and handing the copy to the view model.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController

class IssueFieldSaveFunction(
        private val field: CollaborationIssueField,
        private val controller: IssueDetailEpoxyController,
        private val simpleController: EpoxyController,
        private val issueDetailState: IssueDetailState) : (String) -> Unit {
    override fun invoke(newText: String) {
        // The map comes from the state captured when this function was built, not the view model's
        // current state, and an existing entry for the key is replaced.
        val scoreInfo = HashMap<String, String>(issueDetailState.customPercentInfo)
        scoreInfo[field.key] = newText
        controller.fragment.issueDetailViewModel.setCustomPercentInfo(scoreInfo)
    }
}
