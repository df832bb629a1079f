/*
 * Saves dictated text from an edit row into the view model's custom text map, under the row's
 * field key.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.withState

class ResultTextListener internal constructor(
  private val field: CollaborationIssueField,
  private val fieldRowsBuilder: EpoxyControllerBuilder,
  controller: EpoxyController,
  state: AddIssueState
) : BasicIssueEditTextRow.AudioTextListener {

  override fun onAudioText(newResultText: String) {
    withState(fieldRowsBuilder.fragment.addIssueViewModel) {
      // The map is copied before the write, so the current state's map is left unchanged. The view
      // model receives a new map with this key added or replaced.
      val customTextInfo = HashMap(it.customTextInfo)
      customTextInfo[field.key] = newResultText
      fieldRowsBuilder.fragment.addIssueViewModel
        .setCustomTextInfo(customTextInfo)
    }
  }
}
