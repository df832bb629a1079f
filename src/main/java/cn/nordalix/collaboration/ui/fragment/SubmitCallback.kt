/*
 * Reacts to the end of an issue log submission. On success it finishes the hosting activity with
 * result code 11, shows a success toast and hides the loading dialog. On error it shows the
 * business exception dialog with a DialogActionListener. That listener can retry using the logs,
 * files and speech infos held here. Then it hides the loading dialog.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogViewModel
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog

class SubmitCallback(
        val fragment: AddIssueLogFragment,
        val issueLogs: List<CollaborationIssueLog>,
        val fileList: List<Pair<String, String>>,
        val speechInfos: List<IssueSpeechInfo>
) : AddIssueLogViewModel.SubmitCallback {
    override fun onSuccess() {
        val activity = fragment.activity
        // If the fragment is already detached, activity is null and no result is set.
        activity?.let {
            it.setResult(11)
            it.finish()
        }
        // Any exception from the toast or the dismissal is printed and not rethrown, so onSuccess
        // returns normally.
        try {
            ToastUtil.showFormattedToast(fragment.context, fragment.resources.getString(R.string.collaboration_issue_log_add_success))
            LoadingDialog.getInstance().dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(portKey: String, bizException: BizException) {
        // portKey is not used. Passing this callback to the listener lets the dialog's confirm
        // action re-upload with the same inputs.
        BizExceptionHelper.showExceptionDialog(fragment.activity, bizException, true, false, DialogActionListener(this))
        LoadingDialog.getInstance().dismiss()
    }
}
