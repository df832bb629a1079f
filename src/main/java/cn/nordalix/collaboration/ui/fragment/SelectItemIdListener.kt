/*
 * Records the id chosen in a select row for a field, rebuilds the form and lets the fragment check
 * the audit setting for that field.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import com.airbnb.epoxy.EpoxyController

class SelectItemIdListener internal constructor(
  private val field: CollaborationIssueField,
  private val fieldRowsBuilder: EpoxyControllerBuilder,
  controller: EpoxyController,
  private val state: AddIssueState
) : BasicSelectItemRow.IdSelectListener {

  override fun onIdSelected(i: Int) {
    // This writes into the customRadioInfo map of the state captured at construction, not through
    // the view model. The model rebuild is requested before checkUpdateAuditSetting runs.
    val customRadioInfo = state.customRadioInfo
    customRadioInfo[field.key] = i
    fieldRowsBuilder.fragment.recyclerView.requestModelBuild()
    fieldRowsBuilder.fragment.checkUpdateAuditSetting(field.key)
  }
}
