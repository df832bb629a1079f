/*
 * Pages through a task's issues, preferring the server and falling back to the local store, and
 * publishes each page to issuesLiveData. pageIndex is shared state: each successful server page or
 * local read advances it by one, and setting it back to 1 starts over. Each post replaces the
 * previous value with a single page rather than appending to it.
 */
package cn.nordalix.assessment.biz.vm

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.assessment.biz.service.IssueService
import cn.nordalix.assessment.biz.sync.api.AssessmentSyncApi
import cn.nordalix.assessment.entity.condition.IssueFilterCondition
import cn.nordalix.assessment.helper.SessionConfig
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IssueListViewModel : ViewModel() {
    private val issueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueService::class.java)
    private val pageSize = 10
    /**
     * 1-based number of the next page to load. It stays unchanged after a failed request past the
     * first page, so a retry asks for the same page.
     */
    var pageIndex = 1
    val issuesLiveData = MutableLiveData<List<AssessmentIssue>>().apply { setValue(emptyList()) }

    fun loadIssues(
            context: Context,
            lifecycleOwner: LifecycleOwner,
            task: AssessmentTask,
            loadFailCallback: () -> Unit
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            AssessmentSyncApi.getInstance()
                    .getIssueList(
                            SessionConfig.groupId,
                            SessionConfig.userId,
                            SessionConfig.domainId,
                            task.project_id,
                            task.task_uuid,
                            task.round,
                            pageIndex,
                            pageSize,
                            Schedulers.io()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(lifecycleOwner)
                    .subscribe(
                            {
                                // Advanced before the page is handled, so the recursive call below
                                // asks for the following page.
                                pageIndex += 1
                                if (it.issue_list.isNotEmpty()) {
                                    // All issues are saved, deleted ones included; only those with
                                    // delete_at null or at most 0 are shown.
                                    issueService.saveIssues(it.issue_list)
                                    it.issue_list.filter {
                                                it.delete_at == null || it.delete_at <= 0L
                                            }
                                            .let {
                                                // Every issue of this page is deleted: load the next page
                                                if (ListUtils.isEmpty(it)) {
                                                    // Keeps requesting while whole pages are deleted,
                                                    // and stops at a page with live issues or at an
                                                    // empty page.
                                                    loadIssues(
                                                            context,
                                                            lifecycleOwner,
                                                            task,
                                                            loadFailCallback
                                                    )
                                                } else {
                                                    postIssues(it)
                                                }
                                            }
                                } else {
                                    // An empty page is still posted, which replaces the shown list
                                    // with an empty one.
                                    postIssues(it.issue_list)
                                }
                            },
                            {
                                it.printStackTrace()
                                // Only a failure on the first page falls back to the local store.
                                // A later failure leaves pageIndex as it is and calls
                                // loadFailCallback.
                                if (pageIndex == 1) {
                                    fetchIssues(task)
                                    pageIndex += 1
                                } else {
                                    loadFailCallback.invoke()
                                }
                            }
                    )
        } else {
            fetchIssues(task)
            // fetchIssues must run before the increment, because its offset is computed from
            // pageIndex.
            pageIndex += 1
        }
    }

    private fun postIssues(it: List<AssessmentIssue>) {
        issuesLiveData.postValue(it)
    }

    // Reads the current page from the local store
    private fun fetchIssues(task: AssessmentTask) {
        val condition = IssueFilterCondition().apply {
            taskUuid = task.task_uuid
            round = task.round
            // Example: pageIndex 3 gives offset 20 and limit 10, which covers rows 21 to 30.
            offset = pageSize * (pageIndex - 1)
            limit = pageSize
        }
        postIssues(issueService.queryIssues(condition))
    }
}
