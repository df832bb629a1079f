/*
 * Hands each block of converted text from an issue edit-text row to the fragment's view model as
 * the issue description.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController

/**
 * 处理语音转换产生的文案
 */
class IssueDescriptionChangeListener(field: CollaborationIssueField,
                                     private val controller: EpoxyControllerBuilder,
                                     model: EpoxyController,
                                     state: AddIssueState) : BasicIssueEditTextRow.AudioTextListener {

    override fun onAudioText(newResultText: String) {
        // setDesc receives the callback text exactly as given, and the view model is read through
        // the fragment at call time.
        controller.fragment.addIssueViewModel.setDesc(newResultText)
    }
}
