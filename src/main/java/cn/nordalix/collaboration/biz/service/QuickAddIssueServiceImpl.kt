/*
 * Supplies the data for quickly adding an issue: the issue groups the current user may create in,
 * the issue types a project allows, and whether the user may create in one given group. When the
 * network is up, each public method first refreshes the local store from CollaborationSyncApi. It
 * then always answers from that store through issueGroupService or jobClsInfoService, so a skipped
 * or failed fetch still yields the cached result. Answers that follow a remote call arrive on the
 * Android main thread. init must run first, because the stored context drives the network check
 * and the string lookup.
 */
package cn.nordalix.collaboration.biz.service

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.define.ModuleAddIssueService
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class QuickAddIssueServiceImpl : ModuleAddIssueService {

    /**
     * Both services are looked up through ARouter once, when this object is built.
     */
    private val issueGroupService =
            ARouter.getInstance().navigation<IssueGroupService>(IssueGroupService::class.java)
    private val jobClsInfoService =
            ARouter.getInstance().navigation<JobClsInfoService>(JobClsInfoService::class.java)

    /**
     * Set by init and null until then. While it is null, type labels resolve to blanks and null is
     * passed to the network check.
     */
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun addIssueWithCallbacks(projectId: Long, jobId: Long,
                                       loadingCallback: (Boolean) -> Unit,
                                       hasPermissionCallback: (Boolean) -> Unit,
                                       callback: (List<kotlin.Pair<Int, String>>) -> Unit) {
        loadIssueGroups(context, projectId, jobId, loadingCallback, hasPermissionCallback, callback)
    }

    override fun loadBasicItems(projectId: Long, callback: (List<BasicItemEntity>) -> Unit) {
        // Online or not, the result always comes from the local store via loadIssueTypes. The
        // fetch only refreshes that store first, and a null or failed response leaves the store as
        // it was.
        if (NetworkUtil.isNetworkAvailable(context)) {
            CollaborationSyncApi.getInstance().getJobClsInfo(projectId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<CollaborationJobClsInfo?> { info ->
                        info?.let {
                            jobClsInfoService.saveJobClsInfo(it)
                        }
                        loadIssueTypes(projectId, callback)
                    }, Consumer<Throwable> { e ->
                        e.printStackTrace()
                        loadIssueTypes(projectId, callback)
                    })
        } else {
            loadIssueTypes(projectId, callback)
        }
    }

    override fun addIssue(jobId: Long, uuid: Long, issueGroupId: Long, callback: (Boolean) -> Unit) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Follows the same pattern as loadBasicItems: refresh the group's detail, then decide
            // from the stored copy. Offline or on error, the answer reflects whatever was cached.
            CollaborationSyncApi.getInstance().getIssueGroupDetail(jobId, uuid, issueGroupId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<CollaborationIssueGroup?> { issueGroup ->
                        issueGroup?.let {
                            issueGroupService.saveIssueGroup(it)
                        }
                        checkCreatePermission(issueGroupId, callback)
                    }, Consumer<Throwable> { throwable ->
                        throwable.printStackTrace()
                        checkCreatePermission(issueGroupId, callback)
                    })
        } else {
            // 未联网
            checkCreatePermission(issueGroupId, callback)
        }
    }

    private fun loadIssueGroups(context: Context?, projectId: Long?, jobId: Long,
                                loadingCallback: (Boolean) -> Unit,
                                hasPermissionCallback: (Boolean) -> Unit,
                                callback: (List<Pair<Int, String>>) -> Unit) {
        // A null project answers at once with an empty list and never calls the loading callback.
        if (projectId == null) {
            callback(Collections.emptyList())
            return
        }
        // Both branches end in queryLocalIssueGroups, which turns loading off again.
        loadingCallback(true)
        if (NetworkUtil.isNetworkAvailable(context)) {
            fetchAllIssueGroupsPaged(projectId, jobId, loadingCallback, hasPermissionCallback, callback)
        } else {
            // 未联网
            queryLocalIssueGroups(projectId, jobId, loadingCallback, hasPermissionCallback, callback)
        }
    }

    private fun fetchAllIssueGroupsPaged(projectId: Long, jobId: Long,
                                         loadingCallback: (Boolean) -> Unit,
                                         hasPermissionCallback: (Boolean) -> Unit,
                                         callback: (List<Pair<Int, String>>) -> Unit) {
        // Requests pages 1, 2, 3 and so on strictly one after another, and stops after the page
        // LastPagePredicate accepts, which is still included. All pages are then folded into one
        // list. For example, a total_page of 3 fetches pages 1 to 3 and merges their groups in
        // page order. A failing page ends the whole chain with an error, so nothing is replaced.
        Observable.range(1, Integer.MAX_VALUE)
                .concatMap(IssueGroupPageFetcher(jobId, projectId))
                .takeUntil(LastPagePredicate)
                .map(IssueGroupListExtractor)
                .reduce(IssueGroupListMerger)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action {
                    // Runs after success or error. Because it sits downstream of observeOn, it
                    // runs after the replace below, on the main thread. The local query therefore
                    // sees the fresh data when the fetch succeeded and the cached data otherwise.
                    queryLocalIssueGroups(projectId, jobId, loadingCallback, hasPermissionCallback, callback)
                })
                .subscribe(Consumer<List<CollaborationIssueGroup>> {
                    // Swaps the stored groups of this project and job for the fetched set. This is
                    // skipped if any page fails.
                    issueGroupService.replaceIssueGroups(projectId, jobId, it)
                }, StackTracePrinter)
    }

    private fun queryLocalIssueGroups(projectId: Long, jobId: Long,
                                      loadingCallback: (Boolean) -> Unit,
                                      hasPermissionCallback: (Boolean) -> Unit,
                                      callback: (List<Pair<Int, String>>) -> Unit) {
        val list = ArrayList<Pair<Int, String>>()
        val issueGroupList = issueGroupService.listIssueGroups(projectId, jobId)
        // With no stored groups, the permission callback is not called and an empty list is
        // delivered.
        if (!ListUtils.isEmpty(issueGroupList)) {
            val neverHasPermission = issueGroupList.any { it.config_info.create_issue_users.contains(UserPreferences.getInstance().userId) }
            hasPermissionCallback(!neverHasPermission)
            // Keeps only groups whose create_issue_users holds the current user id, as pairs of
            // the id converted to Int and the name, in stored order. map is used only for its side
            // effect.
            issueGroupList.map {
                if (it.config_info.create_issue_users.contains(UserPreferences.getInstance().userId)) {
                    list.add(Pair(it.id.toInt(), it.name))
                }
            }
        }
        callback(list)
        // Loading turns off only after the list has been delivered.
        loadingCallback(false)
    }

    private fun checkCreatePermission(issueGroupId: Long, callback: (Boolean) -> Unit) {
        // Reads from the local store only, so a group absent there yields false.
        val issueGroup = issueGroupService.getIssueGroup(issueGroupId)
        if (issueGroup != null) {
            val issueGroupConfig = issueGroup.config_info
            val hasPermission = issueGroupConfig.create_issue_users.contains(UserPreferences.getInstance().userId)
            callback(hasPermission)
        } else {
            callback(false)
        }
    }

    /**
     * Builds the type choices from the project's stored comma-separated issue_types. Each of the
     * codes 30, 20 and 10 becomes an entry with its localized label, and any other code is
     * ignored. Order follows the string, so "10,30" gives 10 then 30. No stored info gives an
     * empty list.
     */
    private fun loadIssueTypes(projectId: Long, callback: (List<BasicItemEntity>) -> Unit) {
        val list = ArrayList<BasicItemEntity>()
        val jobClsInfo = jobClsInfoService.getJobClsInfo(projectId)
        jobClsInfo?.let {
            val issueTypeArray = TextUtils.split(it.issue_types, ",")
            issueTypeArray?.forEach {
                when (it) {
                    "30" -> {
                        list.add(BasicItemEntity(30, context?.resources?.getString(R.string.collaboration_issue_type_issue_with_audit) ?: ""))
                    }
                    "20" -> {
                        list.add(BasicItemEntity(20, context?.resources?.getString(R.string.collaboration_issue_type_issue) ?: ""))
                    }
                    "10" -> {
                        list.add(BasicItemEntity(10, context?.resources?.getString(R.string.collaboration_issue_type_record) ?: ""))
                    }
                }
            }
        }
        callback(list)
    }
}
