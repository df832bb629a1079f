/*
 * Stores recognized speech text for one custom text field in the view model's customTextInfo map,
 * keyed by the field key; the Epoxy controller and state arguments are unused.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.withState

class ResultTextChangeListener(
        private val field: CollaborationIssueField,
        private val controller: AddIssueLogFieldsBuilder,
        epoxyController: EpoxyController,
        state: AddIssueLogState
) : BasicIssueEditTextRow.AudioTextListener {

    override fun onAudioText(newResultText: String) {
        withState(controller.fragment.addIssueLogViewModel) {
            // Copies the current map before adding the entry, so the map in the existing state is
            // left unchanged and the setter gets a new instance; an earlier value for the same key
            // is replaced.
            val map = HashMap(it.customTextInfo)
            map[field.key] = newResultText
            controller.fragment.addIssueLogViewModel.setCustomTextInfo(map)
        }
    }

}
