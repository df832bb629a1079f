/*
 * Updates the result type of one custom check item in the view model's state when a row reports a
 * selection.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.collaboration.ui.epoxy.view.IssueCheckItemRow
import com.airbnb.mvrx.withState

// 更新自定义检查结果选中状态
    internal class CheckItemSelectListener(private val fragment: AddIssueFragment) : IssueCheckItemRow.OnSelectListener {
        override fun onItemSelected(position: Int, resultType: Int) {
            withState(fragment.viewModel) { state ->
        val vm = fragment.viewModel
        val checkListTmp = state.checkItemInfoList
        if (checkListTmp != null) {
          // An out-of-range position changes no result, but the same list is still passed back to
          // the view model.
          if (position in checkListTmp.indices) {
            checkListTmp[position].result = resultType
          }
          vm.setCheckItemInfoList(checkListTmp)
        } else {
          // A null list in state is replaced by an empty one, and the selection is dropped.
          vm.setCheckItemInfoList(ArrayList())
        }
            }
        }
    }
