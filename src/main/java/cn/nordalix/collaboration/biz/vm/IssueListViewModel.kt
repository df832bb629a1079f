/*
 * Backs an issue list screen. It fetches pages of issues, the job class info and the issue field
 * list from CollaborationSyncApi, stores what arrives through the local services, and publishes
 * the results through LiveData. Remote calls run on the io scheduler and are observed on the main
 * thread, and two of the three are bound to the caller's lifecycle. The page counter is shared
 * state that each successful issue load advances, so repeated loadIssueList calls move forward
 * through the pages. Job class info and field lists are always read back from local storage after
 * a sync attempt, so offline and failed cases show cached data.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.service.JobClsInfoService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import common.base.constant.BizConstant
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Collections

class IssueListViewModel : ViewModel() {

    /**
     * Starts as an empty list rather than null, so observers can read it before the first load.
     * Each post replaces the whole list rather than appending to it.
     */
    val issueList = MutableLiveData<List<CollaborationIssue>>().apply { value = Collections.emptyList() }
    /**
     * Stays null until loadJobClsInfo posts the locally stored record, which may itself be null.
     */
    val jobClsInfo = MutableLiveData<CollaborationJobClsInfo>().apply { value = null }
    val issueFieldList = MutableLiveData<CollaborationIssueFieldList>().apply { value = null }
    val loading = MutableLiveData<Boolean>(false)

    /**
     * Service implementations are looked up through ARouter once, when the view model is created.
     */
    private val issueService = ARouter.getInstance().navigation(IssueService::class.java)
    private val issueGroupService: IssueGroupService = ARouter.getInstance().navigation(IssueGroupService::class.java)
    private val jobClsInfoService = ARouter.getInstance().navigation(JobClsInfoService::class.java)

    private val pageSize: Int = 10
    /**
     * The 1-based page to request next. It is public and mutable. loadIssueList advances it after
     * each successful response, and also after a page-1 failure that falls back to local data.
     */
    var page: Int = 1

    /**
     * 判断用户是否属于指定问题组的「创建问题」角色组成员
     */
    fun isIssueCreator(projectId: Long, jobClsId: Long, issueGrpId: Long): Boolean {
        var isIssueCreator: Boolean
        // For the all-groups id, the user is a creator if their id appears in create_issue_users
        // of any group listed for the project and job class. An empty group list gives false.
        if (BizConstant.ALL_ISSUE_GRP_ID != null && issueGrpId == BizConstant.ALL_ISSUE_GRP_ID) {
            // 如果是「全部」类型，则检查用户是否创建任意问题组的「创建问题」角色用户
            val allIssueGrpList = issueGroupService.listIssueGroups(projectId, jobClsId)
            isIssueCreator = !allIssueGrpList.isEmpty()
                    && !allIssueGrpList.filter({ issueGrp ->
                issueGrp.config_info.create_issue_users
                        .filter({ userId -> userId != null && userId == UserPreferences.getInstance().userId })
                        .isNotEmpty()
            }).isEmpty()
        } else {
            // Otherwise only this one group is checked. A missing group or config yields an empty
            // list and so false. Null user ids are skipped in both branches.
            val issueGrp = issueGroupService.getIssueGroup(issueGrpId)
            val createIssueUserIds = issueGrp?.config_info?.create_issue_users ?: listOf()
            isIssueCreator = !createIssueUserIds.filter({ user -> user != null && user == UserPreferences.getInstance().userId }).isEmpty()
        }
        return isIssueCreator
    }

    fun loadIssueList(context: Context, lifecycleOwner: LifecycleOwner, condition: IssueFilterCondition, loadFailCallback: () -> Unit) {
        loading.postValue(true)
        // Requests the current page including deleted issues, so that deletions are also saved to
        // local storage.
        CollaborationSyncApi.getInstance().getIssueListIncludingDeleted(condition, page, pageSize, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifecycleOwner)
                .subscribe({
                    // The counter advances before the content is checked, so the recursive call
                    // below asks for the next page.
                    page = page + 1
                    if (it.issue_list.isNotEmpty()) {
                        issueService.saveIssues(it.issue_list)
                        // Drops issues whose delete_at is set and positive. A null or 0 delete_at
                        // counts as a live issue.
                        val list = it.issue_list
                                .filter { issue -> !(issue.delete_at != null && issue.delete_at > 0L) }
                                .toList()
                        // If every issue on this page was deleted, the next page is fetched
                        // instead of posting an empty list. This repeats until a page has a live
                        // issue, the server returns no issues, or a request fails.
                        if (ListUtils.isEmpty(list)) {
                            loadIssueList(context, lifecycleOwner, condition, loadFailCallback)
                        } else {
                            setIssueList(list)
                        }
                    } else {
                        // An empty server page posts an empty list, which replaces what was shown.
                        setIssueList(it.issue_list)
                    }
                    loading.postValue(false)
                }, {
                    it.printStackTrace()
                    // On a first-page failure the list comes from local storage instead.
                    // fetchIssues passes page - 1, which is 0 here, and then the counter moves to
                    // 2 as if page 1 had loaded.
                    if (page == 1) {
                        fetchIssues(condition.job_cls_id, condition.project_id, condition.issue_grp_id, condition.issue_related_type, condition)
                        page = page + 1
                    } else {
                        // On later pages the counter is left unchanged, so a retry requests the
                        // same page again.
                        loadFailCallback()
                    }
                    loading.postValue(false)
                })
    }

    private fun setIssueList(issueList: List<CollaborationIssue>) {
        this.issueList.postValue(issueList)
    }

    /**
     * Reads issues synchronously from the local service, using the filter condition and the page
     * index one below the current counter, then posts them.
     */
    private fun fetchIssues(jobClsId: Long, projectId: Long, issueGrpId: Long, issueRelatedType: Int, condition: IssueFilterCondition) {
        val issues = issueService.listIssues(jobClsId, projectId, issueGrpId, issueRelatedType, condition, page - 1)
        setIssueList(issues)
    }

    /**
     * When online, the fetched record is saved first and then read back locally. When offline or
     * on error, only the local copy is posted, so jobClsInfo always reflects what is in storage.
     */
    fun loadJobClsInfo(context: Context, lifecycleOwner: LifecycleOwner, jobClsId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            CollaborationSyncApi.getInstance().getJobClsInfo(jobClsId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(lifecycleOwner)
                    .subscribe({
                        if (it != null) {
                            jobClsInfoService.saveJobClsInfo(it)
                        }
                        loadLocalJobClsInfo(jobClsId)
                    }, {
                        it.printStackTrace()
                        loadLocalJobClsInfo(jobClsId)
                    })
        } else {
            loadLocalJobClsInfo(jobClsId)
        }
    }

    private fun loadLocalJobClsInfo(jobClsId: Long) {
        jobClsInfo.postValue(jobClsInfoService.getJobClsInfo(jobClsId))
    }

    /**
     * Follows the same save-then-read-local pattern as loadJobClsInfo, but this subscription has
     * no lifecycle binding.
     */
    fun loadIssueFieldList(context: Context, jobClsId: Long, projectId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            CollaborationSyncApi.getInstance().getIssueFieldList(jobClsId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ fieldList ->
                        if (fieldList != null) {
                            issueService.updateFieldLists(fieldList)
                        }
                        fetchIssueFieldList(jobClsId, projectId)
                    }, {
                        it.printStackTrace()
                        fetchIssueFieldList(jobClsId, projectId)
                    })
        } else {
            fetchIssueFieldList(jobClsId, projectId)
        }
    }

    private fun fetchIssueFieldList(jobClsId: Long, projectId: Long) {
        issueFieldList.postValue(issueService.getFieldList(jobClsId, projectId, 0))
    }
}
