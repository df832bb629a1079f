/*
 * Handles the outcome of uploading new issues for the add-issue fragment. On error, one specific
 * server result swaps in a localized hint, sends the uuids of the issues to the fragment's service
 * for deletion and reloads the fields, before the exception dialog is shown. Confirming that
 * dialog moves on with only the uploaded issues. On success it shows a toast, records a per-user
 * flag, closes the loading dialog and either opens the detail screen or returns RESULT_OK, then
 * finishes the activity.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.DialogInterface
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueViewModel
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import common.ui.dialog.listener.ConfirmDialogListener

internal class AddIssueResultHandler(
    private val fragment: AddIssueFragment,
    private val issueList: List<CollaborationIssue>,
    private val path: List<Any?>,
    private val labels: List<Any?>
) : AddIssueViewModel.UploadCallback {
    override fun onError(portKey: String, bizException: BizException) {
        // server code for issues that do not meet the audit conditions
        if (bizException.serverResult == 11010029) {
      val hintMsg = fragment.getString(R.string.collaboration_not_fit_audit_condition_in_add)
      bizException.setHintMsg(hintMsg)
      // Every issue handed to this handler is passed for deletion, not only those that failed to
      // upload.
      fragment.service.deleteIssues(issueList.map { it.uuid })
      fragment.loadIssueFields()
    }

    BizExceptionHelper.showExceptionDialog(
      fragment.activity,
      bizException, true, false,
      object : ConfirmDialogListener {
        override fun onCancel(dialog: DialogInterface) {
          dialog.dismiss()
        }

        override fun onConfirm(dialog: DialogInterface) {
          // This shadows the constructor list. For example, issues with upload_flag 1, 0, 1 leave
          // two issues for navigation, sent with the same path and labels.
          val issueList = issueList.filter {
            it.upload_flag == 1
          }

          fragment.navigateAfterSave(issueList, path, labels)
        }
      }
    )

    // The loading dialog is closed on every error, after the exception dialog has been requested.
    LoadingDialog.getInstance().dismiss()
  }

  override fun onSuccess() {
    ToastUtil.showFormattedToast(
      fragment.context,
      fragment.resources.getString(R.string.collaboration_issue_add_success)
    )
    SharedPrefs.getInstance()
      .putUserBoolean("collaboration_user_create_issue_done", true)
    LoadingDialog.getInstance().dismiss()
    // Only a list of exactly one issue opens its detail screen. Zero or several issues take the
    // else branch, and finish runs in both cases.
    if (issueList.size == 1) {
      IssueDetailActivity.start(
        fragment.activity!!,
        fragment.jobClsId,
        fragment.groupId,
        fragment.projectId,
        fragment.issueGroupId,
        issueList.get(0).uuid,
        fragment.issueType,
        true
      )
    } else {
      fragment.activity?.setResult(Activity.RESULT_OK)
    }
    fragment.activity?.finish()
  }
}
