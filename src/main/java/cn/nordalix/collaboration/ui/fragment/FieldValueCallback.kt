/*
 * Stores a field's value in the state's customPercentInfo map under the field key. It then asks
 * the fragment's recycler view to rebuild its models.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.EpoxyController

internal class FieldValueCallback(
  private val field: CollaborationIssueField,
  private val fieldRowsBuilder: EpoxyControllerBuilder,
  private val controller: EpoxyController,
  private val state: AddIssueState
) : (String?) -> Unit {

  fun putFieldValue(value: String?) {
    // A null value is stored as an empty string. The write goes into the state object captured at
    // construction, not through the view model.
    state.customPercentInfo[field.key] = value ?: ""
    fieldRowsBuilder.fragment.recyclerView.requestModelBuild()
  }

  override fun invoke(p1: String?) = putFieldValue(p1)
}
