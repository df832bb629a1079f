/*
 * Fetches the sub-issues of one parent issue from the sync API one page at a time and publishes
 * each result through `issues`. Each successful response advances `page`. A page whose issues are
 * all deleted triggers a fetch of the next page. An empty page, an error or a failed network check
 * puts the list back to empty and `page` back to 1. Each published page replaces the list rather
 * than adding to it.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.entity.response.IssueListResponse
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class IssueUuidListViewModel : ViewModel() {

    /**
     * Starts with an empty list so observers never receive null before the first load.
     */
    val issues = MutableLiveData<List<CollaborationIssue>>().apply {
        value = emptyList()
    }
    private val pageSize = 10
    /**
     * Page numbers start at 1. The field is public, so callers can read or move the page cursor.
     */
    var page = 1

    private fun reset() {
        setIssues(mutableListOf())
        page = 1
    }

    fun loadIssues(
            context: Context,
            lifecycleOwner: LifecycleOwner,
            projectId: Long,
            jobClsId: Long,
            issueUuid: String,
            issueId: Long,
            loadFailCallback: () -> Unit
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            CollaborationSyncApi.getInstance().getSubtaskIssueList(
                    projectId,
                    jobClsId,
                    issueUuid,
                    issueId,
                    page,
                    pageSize,
                    Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(lifecycleOwner)
                    .subscribe(object : Consumer<IssueListResponse> {
                        override fun accept(response: IssueListResponse) {
                            // This runs before the page is inspected, so the retry below asks for
                            // the next page. For example, page 1 with only deleted issues moves
                            // `page` to 2 and the retry loads page 2.
                            page++
                            if (response.issue_list.isNotEmpty()) {
                                val list = response.issue_list.filter {
                                    // Keeps issues whose `delete_at` is null or not positive.
                                    it.delete_at == null || it.delete_at <= 0
                                }.toList()
                                if (ListUtils.isEmpty(list)) {
                                    // Every issue on this page was deleted, so fetch the next page
                                    loadIssues(context, lifecycleOwner, projectId, jobClsId, issueUuid, issueId, loadFailCallback)
                                } else {
                                    setIssues(list)
                                }
                            } else {
                                // A page with no issues at all clears the list and sends `page`
                                // back to 1.
                                reset()
                            }
                        }
                    }, Consumer {
                        it.printStackTrace()
                        // Clears the list before the callback runs, so the failure handler sees
                        // the list already empty.
                        reset()
                        loadFailCallback()
                    })
        } else {
            // Offline, the list is cleared and the caller is told the load failed.
            reset()
            loadFailCallback()
        }
    }

    private fun setIssues(list: List<CollaborationIssue>) {
        // `postValue` can be called from any thread and delivers on the main thread.
        issues.postValue(list)
    }

}
