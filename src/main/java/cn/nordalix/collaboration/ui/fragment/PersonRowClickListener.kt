/*
 * Handles a click on a person row by opening the role-based person selector for the row's field.
 * The selector is filled from the fragment and the current add-issue state. The field key is then
 * recorded on the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemView
import cn.nordalix.collaboration.ui.epoxy.view.IssuePersonItemViewModel
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.withState

internal class PersonRowClickListener(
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
    withState(fieldRowsBuilder.fragment.addIssueViewModel) { state1 ->
      val activity = fieldRowsBuilder.fragment.activity!!
      val issueGroupId = fieldRowsBuilder.fragment.issueGroupId
      val title = fieldRowsBuilder.fragment.resources.run {
        // The field's custom_name fills the format placeholder of the title resource.
        getString(R.string.collaboration_issue_select_person_title).format(field.custom_name)
      }
      // The id of the first manager becomes the entry id. If the manager list is null or empty, or
      // the id is null, an empty string is passed.
      val entryId = state1.managerInfo?.getOrNull(0)?.id?.toString() ?: ""
      val callType = fieldRowsBuilder.fragment.jobClsId
      val projectId = fieldRowsBuilder.fragment.projectId
      // This is null when the field has no extra, and it is passed on as is.
      val roleIds = field.extra?.role_ids
      SelectRouter.startSelectPersonByRole(
          activity,
          issueGroupId,
          false,
          title,
          entryId,
          callType,
          projectId,
          roleIds
        )

      // This is set after the selector is launched. A click on another person row later overwrites
      // it with that row's field key.
      fieldRowsBuilder.fragment.currentFieldKey = field.key
    }
  }
}
