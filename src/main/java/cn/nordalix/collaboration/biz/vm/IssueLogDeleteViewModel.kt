/*
 * Deletes an issue by first sending a delete log to the server and, only after the server accepts
 * it, removing the issue and its logs locally. Callers observe loading and deleteResult:
 * deleteResult becomes true after the local cleanup and false if the request fails. Without
 * network nothing is sent, a no-network dialog is shown and neither LiveData changes.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueLogService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class IssueLogDeleteViewModel : ViewModel() {

    private val issueService: IssueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueService::class.java)
    private val issueLogService: IssueLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueLogService::class.java)

    private val loading = MutableLiveData<Boolean>()
    private val deleteResult = MutableLiveData<Boolean>()

    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    fun getDeleteResult(): MutableLiveData<Boolean> {
        return deleteResult
    }

    /**
     * loading is only set on the network path, so offline calls leave it untouched.
     */
    fun deleteIssueLog(context: Context, lifecycleOwner: LifecycleOwner, issueUuid: String) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loading.postValue(true)
            // The log is built from the issue, then its type and description are overwritten; its
            // group, job class and project ids are reused as request arguments.
            val builder = issueLogService.createLogForIssue(issueUuid)
                .apply {
                    // type code of a delete log
                    typ = 2003
                    desc = context.getString(R.string.delete)
                }
            // There is no observeOn, so callbacks run on whatever thread the request emits on,
            // which is why results go through postValue; doFinally clears loading on success,
            // error or disposal.
            CollaborationSyncApi.getInstance().createIssueLog(builder.issue_grp_id, builder.job_cls_id, builder.project_id, builder.typ, mutableListOf(builder), null, Schedulers.io())
                .bindToLifecycle(lifecycleOwner)
                .doFinally(Action { loading.postValue(false) })
                .subscribe({
                    // Local deletion runs only after server success, so a failed request leaves
                    // the issue and its logs intact on the device.
                    issueService.deleteIssue(issueUuid)
                    issueLogService.deleteLogsByIssueUuid(issueUuid)
                    deleteResult.postValue(true)
                }, {
                    it.printStackTrace()
                    deleteResult.postValue(false)
                })
        } else {
            AlertDialogs.showNoNetworkDialog(context)
        }
    }
}
