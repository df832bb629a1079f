/*
 * Loads a project's issue groups into LiveData. When the device is online it first pages through
 * the server, stores the result locally, and then reads the local store; when offline it reads the
 * local store directly. Both paths end in loadLocalGroups, which adds a summary entry, applies the
 * keyword filter and clears the loading flag. The server path requires the passed Context to be a
 * LifecycleOwner, and refreshJobClsSetting separately posts the service's answer for the current
 * user id.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.CollaborationConstants
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.ProjectJobClsSettingService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class GroupListViewModel : ViewModel() {
    val groupList = MutableLiveData<List<CollaborationIssueGroup>>()
    val loading = MutableLiveData<Boolean>()

    private val issueGroupService: IssueGroupService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueGroupService::class.java)
    private val projectJobClsSettingService: ProjectJobClsSettingService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectJobClsSettingService::class.java)
    }
    val jobClsSettingResult = MutableLiveData<Boolean>()

    fun loadGroups(context: Context, projectId: Long?, jobClsId: Long, searchKeyword: String = "") {
        if (projectId == null) {
            // setValue must be called on the main thread, and loading is left untouched on this
            // branch.
            groupList.setValue(emptyList())
        } else {
            // Only loadLocalGroups sets loading back to false, which both branches below
            // eventually reach.
            loading.postValue(true)
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadGroupsFromServer(context, projectId, jobClsId, searchKeyword)
            } else {
                loadLocalGroups(context, projectId, jobClsId, searchKeyword)
            }
        }
    }

    fun loadLocalGroups(context: Context, projectId: Long, jobClsId: Long, searchKeyword: String) {
        var localGroups = mutableListOf<CollaborationIssueGroup>()
        localGroups.addAll(issueGroupService.listIssueGroups(projectId, jobClsId))
        // An empty result is posted as is, with no summary entry.
        if (localGroups.isNotEmpty()) {
            // Summary entry that adds up the counters of all groups
            val totalGroup = CollaborationIssueGroup()
            totalGroup.apply {
                this.name = context.getString(R.string.collaboration_all_group)
                this.id = CollaborationConstants.defaultId
                // The summary entry borrows its project, group and skip ids from the first group.
                this.project_id = localGroups[0].project_id
                this.group_id = localGroups[0].group_id
                this.skip_id = localGroups[0].skip_id
            }
            // Totals are summed before the keyword filter, so the summary still counts hidden
            // groups: with total_cnt 3 and 5 and a keyword matching only the second, the list
            // becomes [summary 8, group 5].
            localGroups.forEach {
                totalGroup.total_cnt += it.total_cnt
                totalGroup.unfinished_cnt += it.unfinished_cnt
                totalGroup.overdue_unfinished_cnt += it.overdue_unfinished_cnt
                totalGroup.finish_cnt += it.finish_cnt
            }
            if (!TextUtils.isEmpty(searchKeyword)) {
                localGroups = ArrayList<CollaborationIssueGroup>().apply {
                    localGroups.forEach {
                        // Kotlin's contains is case-sensitive here.
                        if (it.name.contains(searchKeyword)) {
                            add(it)
                        }
                    }
                }
            }
            // The summary is inserted after filtering, so the filter never removes it.
            localGroups.add(0, totalGroup)
        }
        // postValue lets this run from either the background callback or the main thread.
        groupList.postValue(localGroups)
        loading.postValue(false)
    }

    /**
     * Pages are requested one at a time in order. takeUntil passes through the response that meets
     * its condition before completing, so with total_page 3 the requests are pages 1, 2 and 3.
     */
    private fun loadGroupsFromServer(context: Context, projectId: Long, jobClsId: Long, searchKeyword: String) {
        // Requests page after page until the last one and merges all pages into one list
        (Observable.range(1, Int.MAX_VALUE)
                        .concatMap { page ->
                            CollaborationSyncApi.getInstance()
                                    .getIssueGroupList(CollaborationJobInfoProvider.getModuleSourceId(), projectId, page, Schedulers.io())
                                    .toObservable()
                        }
                        .takeUntil { response -> response.page >= response.total_page }
                        .map { response -> response.issue_grp_list }
                        .reduce { issueGroupListAll, issueGroupList ->
                            ArrayList<CollaborationIssueGroup>().apply {
                                // Each step builds a new list from the accumulated pages plus the
                                // next page.
                                addAll(issueGroupListAll)
                                addAll(issueGroupList)
                            }
                        }).bindToLifecycle(context as LifecycleOwner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action { loadLocalGroups(context, projectId, jobClsId, searchKeyword) })
                .subscribe(Consumer { groupListFromServer -> issueGroupService.replaceIssueGroups(projectId, jobClsId, groupListFromServer) },
                        Consumer { it.printStackTrace() })
    }

    /**
     * The service is called synchronously on the caller's thread, and its result is posted.
     */
    fun refreshJobClsSetting( projectId: Long, jobClsId: Long) {
        jobClsSettingResult.postValue(projectJobClsSettingService.isCreateIssueGroupUser(
                projectId,
                jobClsId,
                UserPreferences.getInstance().userId))
    }
}
