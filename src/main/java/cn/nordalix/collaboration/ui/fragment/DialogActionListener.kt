package cn.nordalix.collaboration.ui.fragment

import android.content.DialogInterface
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import common.ui.dialog.listener.ConfirmDialogListener

class DialogActionListener(private val submitCallback: SubmitCallback) : ConfirmDialogListener {

    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Retry from the error dialog re-uploads only the logs whose upload_flag is 1, with the same
     * files and speech infos.
     */
    override fun onConfirm(dialog: DialogInterface) {
        submitCallback.fragment.uploadIssueLogs(
                submitCallback.issueLogs.filter { it.upload_flag == 1 },
                submitCallback.fileList, submitCallback.speechInfos)
    }

}
