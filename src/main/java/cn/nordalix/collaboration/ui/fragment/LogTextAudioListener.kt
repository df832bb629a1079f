/*
 * Sends recognised speech text to the view-model setter that matches the field's key.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

/**
 * Text recognised from speech on the add-issue-log form's manage-party and extra text rows becomes
 * that field's value.
 */
class LogTextAudioListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    state: AddIssueLogState
) : BasicIssueEditTextRow.AudioTextListener {

    override fun onAudioText(newResultText: String) {
        val viewModel = controller.fragment.addIssueLogViewModel
        // Only four keys are matched: manage_party and extra_str_1 to extra_str_3. Any other key
        // matches no branch, so the text is dropped without an error. Each setter receives the
        // whole recognised text as the new value.
        when (field.key) {
            "manage_party" -> viewModel.setManageParty(newResultText)
            "extra_str_1" -> viewModel.setExtraStr1(newResultText)
            "extra_str_2" -> viewModel.setExtraStr2(newResultText)
            "extra_str_3" -> viewModel.setExtraStr3(newResultText)
        }
    }
}
