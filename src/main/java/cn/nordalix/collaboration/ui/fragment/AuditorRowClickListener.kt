/*
 * Handles a click on an auditor person row by passing the row's field and the clicked model to the
 * builder's fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController

internal class AuditorRowClickListener(
  private val field: CollaborationIssueField,
  private val fieldRowsBuilder: EpoxyControllerBuilder,
  controller: EpoxyController,
  state: AddIssueState
) : OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> {

  override fun onClick(
    model: IssuePersonItemViewModel,
    view: IssuePersonItemView,
    clickedView: View,
    position: Int
  ) {
    // The clicked view and the position play no part here. Which auditor selection happens depends
    // only on the field, the model and doSelectAuditors on the fragment.
    fieldRowsBuilder.fragment.doSelectAuditors(field, model)
  }
}
