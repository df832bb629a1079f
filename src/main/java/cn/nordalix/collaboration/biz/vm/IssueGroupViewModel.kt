/*
 * Loads one issue group into LiveData for the UI, fetching it from the server when the network is
 * available and otherwise reading it from the local database. Either way the published value
 * always comes from the database: a fetched group is saved through the service and then read back.
 * The loading flag is set true at the start and cleared only in loadGroupFromDb, which both paths
 * end in.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.util.common.NetworkUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class IssueGroupViewModel : ViewModel() {

    private val issueGroup = MutableLiveData<CollaborationIssueGroup?>()
    private val loading = MutableLiveData<Boolean>()

    /**
     * The service implementation is looked up by its interface class through ARouter when the view
     * model is constructed.
     */
    private val issueGroupService: IssueGroupService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueGroupService::class.java)

    fun getIssueGroup(): MutableLiveData<CollaborationIssueGroup?> {
        return issueGroup
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    /**
     * When the network is available, context is cast to LifecycleOwner, so it must be one (such as
     * an activity) or the cast throws.
     */
    fun loadIssueGroup(context: Context, projectId: Long, jobClsId: Long, issueGroupId: Long) {
        loading.postValue(true)
        if (NetworkUtil.isNetworkAvailable(context)) {
            fetchIssueGroup(context, projectId, jobClsId, issueGroupId)
        } else {
            loadGroupFromDb(issueGroupId)
        }
    }

    // the fetched group is saved, then read back from the database once the request ends
    private fun fetchIssueGroup(context: Context, projectId: Long, jobClsId: Long, issueGroupId: Long) {
        // doFinally also runs on error or when the lifecycle binding disposes the request, so a
        // failed fetch still publishes any cached copy and clears loading.
        CollaborationSyncApi.getInstance().getIssueGroupDetail(jobClsId, projectId, issueGroupId, Schedulers.io())
            .bindToLifecycle(context as LifecycleOwner)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action { loadGroupFromDb(issueGroupId) })
            .subscribe({
                issueGroupService.saveIssueGroup(it)
            }, {
                it.printStackTrace()
            })
    }

    private fun loadGroupFromDb(issueGroupId: Long) {
        // A missing group is published as null, so observers can tell it apart from a loaded
        // group.
        if (issueGroupService.isIssueGroupExist(issueGroupId)) {
            // postValue is used because this runs on the caller's thread when offline and on the
            // main thread after a fetch.
            issueGroup.postValue(issueGroupService.getIssueGroup(issueGroupId))
        } else {
            issueGroup.postValue(null)
        }
        loading.postValue(false)
    }
}
