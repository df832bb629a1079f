/*
 * Backs an issue screen for one job class and project by exposing LiveData for issue groups, the
 * selected group, a paged issue list, job class info, field lists and a loading flag. Each loader
 * tries the network when NetworkUtil reports a connection and stores what arrives through services
 * resolved by ARouter. It publishes either from that response or from the local store, and falls
 * back to the store on error or when offline. currentPage is shared by loadIssueList and
 * queryIssueList: it advances after each network or local page, and local queries read page
 * currentPage - 1.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsConfigDetail
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsFunctionConfig
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.service.JobClsInfoService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.collaboration.entity.response.IssueGroupListResponse
import cn.nordalix.collaboration.entity.response.IssueListResponse
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class CollaborationIssueViewModel : ViewModel() {
    val issueGroupListLiveData = MutableLiveData<List<CollaborationIssueGroup>>()
    val selectedGroupLiveData = MutableLiveData<CollaborationIssueGroup>()
    val issueListLiveData = MutableLiveData<List<CollaborationIssue>>()
    val jobClsInfoLiveData = MutableLiveData<CollaborationJobClsInfo>()
    val issueFieldListLiveData = MutableLiveData<CollaborationIssueFieldList>()
    /**
     * Only loadIssueList sets this flag: true while a network page request runs, false once it
     * succeeds or fails.
     */
    val loadingLiveData = MutableLiveData(false)

    /**
     * The three services are resolved once, when the ViewModel is built, and are used for every
     * local read and write below.
     */
    private val issueService: IssueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueService::class.java)
    private val issueGroupService: IssueGroupService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueGroupService::class.java)
    private val jobClsInfoService: JobClsInfoService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(JobClsInfoService::class.java)

    private val pageSize = 10
    /**
     * This is the 1-based page for the next network request. It is public and mutable, and setting
     * it back to 1 both restarts paging and re-enables the local fallback on the first-page error.
     */
    var currentPage = 1

    /**
     * setValue runs synchronously and LiveData requires the main thread for it, so construction
     * must happen there. Observers first see empty lists and nulls.
     */
    init {
        issueGroupListLiveData.setValue(emptyList())
        selectedGroupLiveData.setValue(null)
        issueListLiveData.setValue(emptyList())
        jobClsInfoLiveData.setValue(null)
        issueFieldListLiveData.setValue(null)
    }

    /**
     * postValue lets this run from any thread; several posts made before the main thread runs may
     * reach observers as only the last value.
     */
    private fun postIssueList(list: List<CollaborationIssue>) {
        issueListLiveData.postValue(list)
    }

    /**
     * Reads the stored record rather than a response, so the published value is whatever the store
     * holds after any save.
     */
    private fun postJobClsInfo(jobClsId: Long) {
        jobClsInfoLiveData.postValue(jobClsInfoService.getJobClsInfo(jobClsId))
    }

    fun selectGroup(groupId: Long) {
        // The default group is not in the store, so selecting it clears the current selection.
        if (groupId != BizConstant.DELAULT_ISSUE_GROUP_ID) {
            selectedGroupLiveData.postValue(issueGroupService.getIssueGroup(groupId))
        } else {
            selectedGroupLiveData.postValue(null)
        }
    }

    /**
     * Requests pages 1, 2, 3 and so on one after another, and takeUntil still emits the response
     * whose page reaches total_page before stopping. With total_page 3, pages 1 to 3 are fetched
     * and their three lists are merged by reduce. Page 1 is always fetched, even when total_page
     * is 0. Errors are only printed and leave issueGroupListLiveData unchanged. The context is
     * cast to LifecycleOwner, so it must implement it.
     */
    fun loadIssueGroups(context: Context, jobClsId: Long, projectId: Long) {
        (io.reactivex.Observable.range(1, Int.MAX_VALUE)
                        .concatMap { page ->
                            CollaborationSyncApi.getInstance()
                                    .getIssueGroupList(projectId, jobClsId, page, io.reactivex.schedulers.Schedulers.io())
                                    .toObservable()
                        }
                        .takeUntil(io.reactivex.functions.Predicate<IssueGroupListResponse> { it.page >= it.total_page })
                        .map { it.issue_grp_list }
                        .reduce { list1, list2 ->
                            ArrayList<CollaborationIssueGroup>().apply {
                                // Each reduce step builds a fresh list holding both inputs, so no
                                // emitted list is changed.
                                addAll(list1)
                                addAll(list2)
                            }
                        }).bindToLifecycle(context as LifecycleOwner)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        io.reactivex.functions.Consumer<List<CollaborationIssueGroup>> {
                            // Only the fetched groups replace the stored ones, which matches
                            // selectGroup treating the default id as not stored.
                            issueGroupService.replaceIssueGroups(jobClsId, projectId, it)
                            // The synthetic default group carries only its id and is placed first
                            // in the published list.
                            val defaultGroup = CollaborationIssueGroup()
                            defaultGroup.id = BizConstant.DELAULT_ISSUE_GROUP_ID
                            val groups = arrayListOf<CollaborationIssueGroup>(defaultGroup)
                            groups.addAll(it)
                            issueGroupListLiveData.postValue(groups)
                        },
                        io.reactivex.functions.Consumer<Throwable> { it.printStackTrace() }
                )
    }


    /**
     * Returns the enabled details of the first config whose function_type is 1. For example, a
     * type-1 config with three details, two enabled, yields those two. The result is empty when
     * configs is null or empty, when no type-1 config exists, or when its config list is null.
     */
    fun getEnabledConfigDetails(configs: List<CollaborationJobClsFunctionConfig>?): List<CollaborationJobClsConfigDetail> {
        return when {
            configs == null || ListUtils.isEmpty(configs) -> emptyList()
            else -> configs.firstOrNull { it.function_type == 1 }?.config
                    ?.filter { it.isIs_enable }
                    ?: emptyList()
        }
    }

    /**
     * Prefers the display mode saved as JSON under a per-job-class user key, then the detail
     * marked default, then the first detail. If neither of the first two applies and
     * configDetailList is empty, indexing [0] throws.
     */
    fun getShowWayDetail(jobClsId: Long, configDetailList: List<CollaborationJobClsConfigDetail>): CollaborationJobClsConfigDetail {
        val showWayConfig = SharedPrefs.getInstance().getUserString("collaboration_issue_show_way_$jobClsId")
        val showWayDetail = if (TextUtils.isEmpty(showWayConfig)) null else {
            try {
                val tmpShowWayDetail = Gson().fromJson(showWayConfig, CollaborationJobClsConfigDetail::class.java)
                // A saved choice is kept only if its en_name is still offered in configDetailList;
                // otherwise the default applies.
                if (configDetailList.any { it.en_name == tmpShowWayDetail.en_name }) tmpShowWayDetail else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return showWayDetail ?: configDetailList.firstOrNull { it.isIs_default } ?: configDetailList[0]
    }

    /**
     * For a real group, grants permission when the current user id is in that group's
     * create_issue_users. For the default group, any stored group of this job class and project
     * granting it is enough. A missing group or config counts as no permission.
     */
    fun hasCreateIssuePermission(jobClsId: Long, projectId: Long, groupId: Long): Boolean {
        return if (groupId != BizConstant.DELAULT_ISSUE_GROUP_ID) {
            val group = issueGroupService.getIssueGroup(groupId)
            val createIssueUsers = group?.config_info?.create_issue_users ?: emptyList()
            createIssueUsers.any { it == UserPreferences.getInstance().userId }
        } else {
            issueGroupService.listIssueGroups(jobClsId, projectId).any { group ->
                (group?.config_info?.create_issue_users ?: emptyList()).any { it == UserPreferences.getInstance().userId }
            }
        }
    }

    /**
     * Fetches one page per call. Success posts that page's visible issues, a first-page failure
     * falls back to the local store, and a failure on a later page invokes loadFailCallback.
     */
    fun loadIssueList(context: Context,
                      lifecycleOwner: LifecycleOwner,
                      condition: IssueFilterCondition,
                      loadFailCallback: () -> Unit) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // 1、网络可用时，优先从网络获取，获取不到时，再从本地获取
            loadingLiveData.postValue(true)

            (CollaborationSyncApi.getInstance()
                            .getIssueList(condition, currentPage, pageSize, io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())).bindToLifecycle(lifecycleOwner)
                    .subscribe(
                            io.reactivex.functions.Consumer<IssueListResponse> {
                                // The page advances before its contents are checked, so the
                                // recursive call below requests the following page.
                                currentPage++
                                if (it.issue_list.isNotEmpty()) {
                                    // The whole page is stored, deleted issues included, before
                                    // filtering for display.
                                    issueService.saveIssues(it.issue_list)
                                    // Issues whose delete_at is null or at most 0 count as not
                                    // deleted.
                                    val issueList = it.issue_list.filter { issue -> issue.delete_at == null || issue.delete_at <= 0 }.toList()
                                    if (ListUtils.isEmpty(issueList)) {
                                        // 如果获取到的问题列表本身不为空，但是经过溢出已删除问题后变为空，会继续获取下一页，直到列表不为空或者获取到的问题列表为空为止
                                        loadIssueList(context, lifecycleOwner, condition, loadFailCallback)
                                    } else {
                                        postIssueList(issueList)
                                    }
                                } else {
                                    // 如果获取到的问题列表为空，则直接显示空列表
                                    postIssueList(it.issue_list)
                                }
                                loadingLiveData.postValue(false)
                            },
                            io.reactivex.functions.Consumer<Throwable> {
                                it.printStackTrace()
                                // currentPage still being 1 means no network page has succeeded
                                // yet, so the local page 0 is shown instead.
                                if (currentPage == 1) {
                                    /**
                                     * 如果没有获取到，且当前为第一页，则从本地数据库获取。
                                     */
                                    queryIssueList(condition.job_cls_id,
                                            condition.project_id,
                                            condition.issue_grp_id,
                                            condition.issue_related_type,
                                            condition)
                                    // Advancing the page here makes the next call request page 2
                                    // from the network, or read local page 1 when offline.
                                    currentPage++
                                } else {
                                    // currentPage is left unchanged, so a retry requests the same
                                    // page again.
                                    loadFailCallback.invoke()
                                }
                                loadingLiveData.postValue(false)
                            }
                    )
        } else {
            // 2、网络不可用时，只从本地获取
            queryIssueList(condition.job_cls_id,
                    condition.project_id,
                    condition.issue_grp_id,
                    condition.issue_related_type,
                    condition)
            // Each offline call reads the next local page: the first call reads page 0, the second
            // page 1.
            currentPage++
        }
    }

    private fun queryIssueList(jobClsId: Long, projectId: Long, groupId: Long, relatedType: Int, condition: IssueFilterCondition) {
        // Local pages are 0-based, hence currentPage - 1; with currentPage at 1 this reads page 0.
        val issueList = issueService.listIssues(jobClsId, projectId, groupId, relatedType, condition, currentPage - 1)
        postIssueList(issueList)
    }

    /**
     * Publishing always goes through the store, so a network failure or offline state still yields
     * the last saved job class info.
     */
    fun loadJobClsInfo(context: Context, lifecycleOwner: LifecycleOwner, jobClsId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            (CollaborationSyncApi.getInstance()
                            .getJobClsInfo(jobClsId, io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())).bindToLifecycle(lifecycleOwner)
                    .subscribe(
                            io.reactivex.functions.Consumer<CollaborationJobClsInfo> {
                                // Only a non-null response is saved; a null response leaves the
                                // stored record as it was.
                                it?.let {
                                    jobClsInfoService.saveJobClsInfo(it)
                                }
                                postJobClsInfo(jobClsId)
                            },
                            io.reactivex.functions.Consumer<Throwable> {
                                it.printStackTrace()
                                postJobClsInfo(jobClsId)
                            }
                    )
        } else {
            postJobClsInfo(jobClsId)
        }
    }

    /**
     * Refreshes stored field lists from the network and then publishes from the store. The
     * subscription is not bound to a lifecycle, so it runs until the request finishes.
     */
    fun syncIssueFieldList(context: Context, jobClsId: Long, projectId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            CollaborationSyncApi.getInstance()
                    .getIssueFieldList(jobClsId, io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            io.reactivex.functions.Consumer<List<CollaborationIssueFieldList>> {
                                it?.let {
                                    issueService.updateFieldLists(it)
                                }
                                loadIssueFieldList(jobClsId, projectId)
                            },
                            io.reactivex.functions.Consumer<Throwable> {
                                it.printStackTrace()
                                loadIssueFieldList(jobClsId, projectId)
                            }
                    )
        } else {
            loadIssueFieldList(jobClsId, projectId)
        }
    }

    private fun loadIssueFieldList(jobClsId: Long, projectId: Long) {
        // Publishes what getFieldList returns for this job class and project, with 0 passed as its
        // third argument.
        issueFieldListLiveData.postValue(issueService.getFieldList(jobClsId, projectId, 0))
    }
}
