/*
 * Writes each audio text result from the row straight into the view model as its third extra
 * string.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow

class EditTextFieldChangeListener(private val outer: IssueDetailEpoxyController) : BasicIssueEditTextRow.AudioTextListener {
    override fun onAudioText(newResultText: String) {
        outer.fragment.issueDetailViewModel.setExtraStr3(newResultText)
    }
}
