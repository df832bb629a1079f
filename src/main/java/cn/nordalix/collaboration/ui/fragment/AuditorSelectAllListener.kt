/*
 * Opens the person selector for a field. When selectAll is true, it first loads the matching audit
 * setting items into the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel

internal class AuditorSelectAllListener(
  private val fragment: AddPileColumnIssueFragment,
  private val field: CollaborationIssueField,
  private val model: IssuePersonItemViewModel
) : (Boolean) -> Unit {

  override fun invoke(selectAll: Boolean) {
    if (selectAll) {
      // With selectAll, the selector opens only inside the callback, after the fetched list is
      // stored. If the callback never runs, no selector opens.
      fragment.addIssueViewModelOf()
        .getMatchAuditSettingItemList { itemList ->
          fragment.setAuditSettingItemsOf(itemList)
          fragment.openPersonSelectorOf(field, model)
        }
    } else {
      fragment.openPersonSelectorOf(field, model)
    }
  }
}
