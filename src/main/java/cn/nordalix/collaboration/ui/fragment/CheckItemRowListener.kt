/*
 * Writes edits from check item rows in a pile column back into the add-issue view model. Each
 * callback reads the current state and changes the item at the given position. It then passes the
 * list back through setCheckItemInfoList.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRowFromPileColumn
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.withState

class CheckItemRowListener internal constructor(
  checkItemInfoList: List<CheckItemInfo>,
  field: CollaborationIssueField,
  private val fieldRowsBuilder: EpoxyControllerBuilder,
  controller: EpoxyController,
  state: AddIssueState
) : IssueCheckItemRowFromPileColumn.OnPileColumnSelectListener {

  /**
   * For an index outside the list, nothing is changed but a list is still set. If the state held
   * null, an empty list is set instead.
   */
  override fun onItemSelected(position: Int, result: Int) {
    withState(fieldRowsBuilder.fragment.addIssueViewModel) { state ->
      var newCheckItemInfoList = state.checkItemInfoList
      if (newCheckItemInfoList == null) {
        newCheckItemInfoList = ArrayList()
      }
      if (position >= 0 && position < newCheckItemInfoList.size) {
        // The CheckItemInfo object in the current state's list is changed in place, not copied.
        // The same list object is then handed back already holding the new result.
        newCheckItemInfoList[position].result = result
      }
      fieldRowsBuilder.fragment.addIssueViewModel.setCheckItemInfoList(newCheckItemInfoList)
    }

  }

  override fun onRemarkSelected(position: Int, remark: String) {
    withState(fieldRowsBuilder.fragment.addIssueViewModel) { state ->
      var newCheckItemInfoList = state.checkItemInfoList
      if (newCheckItemInfoList == null) {
        newCheckItemInfoList = ArrayList()
      }
      if (position >= 0 && position < newCheckItemInfoList.size) {
        // This works the same way as onItemSelected: with 2 items, position 2 is skipped and the
        // unchanged list is set again.
        newCheckItemInfoList[position].remark = remark
      }
      fieldRowsBuilder.fragment.addIssueViewModel.setCheckItemInfoList(newCheckItemInfoList)
    }
  }
}
