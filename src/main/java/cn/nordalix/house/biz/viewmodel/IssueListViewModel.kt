/*
 * A view model that runs house-issue queries on the RxJava io scheduler and delivers results on
 * the main thread, either into its MutableLiveData fields or to a caller's callback.
 * loadIssueUuidList and loadIssueCountMap set isLoading to true before the query and back to false
 * on both success and error. buildFilterCondition turns a role type and task into a query
 * condition, and loadIssueCount counts the issues it matches. The filter helpers and isWithinLimit
 * run synchronously on the caller's thread.
 */
package cn.nordalix.house.biz.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import common.base.constant.BaseConstant
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.house.biz.helper.AppointHelper
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.domain.bo.TaskInfoBO
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.util.common.ListUtils
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class IssueListViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Resolved once through ARouter when the view model is built, and used by getTaskById.
     */
    private val taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
    val isLoading = MutableLiveData(false)
    val isAllSelected = MutableLiveData(false)
    val isSelectionNotEmpty = MutableLiveData(false)
    val issueUuidList = MutableLiveData<List<String>>()
    val issueCountMap = MutableLiveData<Map<Int, Int>>()

    /**
     * Emits the matching issue uuids once and posts them to issueUuidList.
     */
    fun loadIssueUuidList(issueCondition: IssueFilterCondition) {
        isLoading.postValue(true)
        Observable.create(ObservableOnSubscribe<List<String>> { emitter ->
            val result = HouseIssueService.getInstance().queryIssues(issueCondition).map { issue ->
                issue.uuid
            }
            emitter.onNext(result)
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<String>> {
                issueUuidList.postValue(it)
                isLoading.postValue(false)
            }, Consumer<Throwable> {
                // An error leaves issueUuidList with its previous value and only clears the
                // loading flag.
                it.printStackTrace()
                isLoading.postValue(false)
            })
    }

    fun getTeamId(): Long {
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java).getCurrentTeamId()
    }

    fun clearIssueCache() {
        HouseIssueService.getInstance().notifyIssueUpdate()
    }

    /**
     * The !! throws a NullPointerException when the service returns no task for this id.
     */
    fun getTaskById(taskId: Long): HouseTask {
        return taskService.getTaskById(taskId)!!
    }

    fun updateSelectionState(
        condition: IssueFilterCondition?,
        currentSelectUuidList: List<String>
    ) {
        // The pair carries isAllSelected first and isSelectionNotEmpty second. A null condition
        // always gives (false, false).
        Observable.create(ObservableOnSubscribe<Pair<Boolean, Boolean>> { emitter ->
            if (condition == null) {
                emitter.onNext(Pair(false, false))
            } else {
                val allUuidList = HouseIssueService.getInstance().queryIssues(condition).map {
                    it.uuid
                }
                // containsAll on an empty list is true. If the condition matches no issues,
                // isAllSelected becomes true even when the selection is empty.
                val isAllSelected = currentSelectUuidList.containsAll(allUuidList)
                val isSelectionNotEmpty = !ListUtils.isEmpty(currentSelectUuidList)
                emitter.onNext(Pair(isAllSelected, isSelectionNotEmpty))
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Pair<Boolean, Boolean>> {
                isAllSelected.postValue(it.first)
                isSelectionNotEmpty.postValue(it.second)
            }, Consumer<Throwable> { t ->
                t?.printStackTrace()
            })
    }

    /**
     * Keeps the input order. Each uuid costs one loadIssue call, and an issue is kept only when
     * its repairer_id equals the current user id.
     */
    fun filterByRepairer(issueUuidList: List<String>): List<String> {
        val filteredIssueUuidList = mutableListOf<String>()
        issueUuidList.forEach {
            val issue = HouseIssueService.getInstance().loadIssue(it)
            if (issue.repairer_id == UserPreferences.getInstance().userId) {
                filteredIssueUuidList.add(it)
            }
        }
        return filteredIssueUuidList
    }

    /**
     * Fetches the task before the loop, so a missing task throws even when issueUuidList is empty.
     */
    fun filterByRepairerOrFollower(taskId: Long, issueUuidList: List<String>): List<String> {
        val filteredIssueUuidList = mutableListOf<String>()
        val task = getTaskById(taskId)
        val userId = UserPreferences.getInstance().userId
        issueUuidList.forEach {
            val issue = HouseIssueService.getInstance().loadIssue(it)
            // Being the repairer takes precedence. The follower check runs only for issues with a
            // non-empty follower id string.
            if (issue.repairer_id == userId) {
                filteredIssueUuidList.add(it)
            } else if (!TextUtils.isEmpty(issue.repairer_follower_ids)) {
                val repairerFollowerIdList = SqlUtils.parseLongIds(issue.repairer_follower_ids)
                // A follower is kept only when the task's repairer_follower_permission is 20 and
                // the parsed follower ids contain the user.
                if (task.repairer_follower_permission == 20 &&
                    repairerFollowerIdList.contains(userId)
                ) {
                    filteredIssueUuidList.add(it)
                }
            }
        }
        return filteredIssueUuidList
    }

    /**
     * Builds from a clone of the passed condition, or from a fresh condition holding the task,
     * project and area. A passed condition keeps its own task, project and area, because taskInfo
     * and areaId are applied only to the fresh one. Each role fills statusList only when it is
     * null, so a status choice made by the caller survives. The user restrictions for roles 10, 20
     * and 30 are always overwritten.
     */
    fun buildFilterCondition(
        roleType: Int,
        taskInfo: TaskInfoBO,
        areaId: Long,
        condition: IssueFilterCondition? = null
    ): IssueFilterCondition {
        val userId = UserPreferences.getInstance().userId
        val result = condition?.clone() ?: IssueFilterCondition().apply {
            taskId = taskInfo.taskId
            projectId = taskInfo.projectId
            // The root area adds no area restriction.
            if (areaId != BaseConstant.ROOT_AREA_ID) {
                areaIdInPath = areaId
            }
        }
        // Any other role type returns the condition without added restrictions.
        when (roleType) {
            10 -> {
                // Secondary-only users see status 30 issues they repair. Other users see statuses
                // 20 and 30 across their squad.
                if (TaskRoleHelper.getInstance().isSecondaryOnly(
                        UserPreferences.getInstance().userId,
                        taskInfo.taskId
                    )
                ) {
                    if (result.statusList == null) {
                        result.statusList = listOf(30)
                    }
                    result.repairerIdList = listOf(userId)
                } else {
                    if (result.statusList == null) {
                        result.statusList = listOf(
                            20,
                            30
                        )
                    }
                    result.squadUserIdList = TaskRoleHelper.getInstance()
                        .getUsersInSameSquad(userId, taskInfo.taskId)
                }
            }
            30 -> {
                if (result.statusList == null) {
                    val statusList = mutableListOf<Int>()
                    // Status 50 is always included, and 30 comes first only with direct approve
                    // permission, giving [30, 50] or [50].
                    if (TaskRoleHelper.getInstance()
                            .hasDirectApprovePermission(userId, taskInfo.taskId)
                    ) {
                        statusList.add(30)
                    }
                    statusList.add(50)
                    result.statusList = statusList
                }
                result.squadUserIdList = TaskRoleHelper.getInstance()
                    .getApproverSquadUserIds(userId, taskInfo.taskId)
                // When checker approval is not allowed, issues where the user is repairer or
                // follower repairer are excluded.
                if (!TaskRoleHelper.getInstance().isCheckerApproveAllowed(taskInfo.taskId)) {
                    result.notRepairerId = userId
                    result.notFollowRepairerId = userId
                }
                // When checker squad mode is allowed, the query is limited to issues the user
                // sent.
                if (TaskRoleHelper.getInstance().isCheckerSquadAllowed(taskInfo.taskId)) {
                    result.senderId = userId
                }
            }
            20 -> {
                if (result.statusList == null) {
                    result.statusList = listOf(30)
                }
                result.repairerIdList = listOf(userId)
                // Role 20 also matches issues the user follows, as well as those the user repairs.
                result.containeFollowers = true
            }
        }
        return result
    }

    /**
     * 角色类型对应的默认状态列表，未知角色类型返回 null
     */
    fun getDefaultStatusList(roleType: Int, userId: Long, taskId: Long): List<Int>? {
        // Gives the same lists as buildStatusList, but returns null instead of an empty list for
        // other roles.
        return when (roleType) {
            10 -> listOf(20, 30)
            20 -> listOf(30)
            30 -> {
                val statusList = ArrayList<Int>()
                if (TaskRoleHelper.getInstance()
                        .hasDirectApprovePermission(userId, taskId)
                ) {
                    statusList.add(30)
                }
                statusList.add(50)
                statusList
            }
            else -> null
        }
    }

    /**
     * Returns the role type with the count so one callback can serve several roles. The stream is
     * bound to lifecycleOwner, so the RxLifecycle binding disposes it at the matching lifecycle
     * event.
     */
    fun loadIssueCount(
        lifecycleOwner: LifecycleOwner,
        roleType: Int,
        taskInfo: TaskInfoBO,
        areaId: Long,
        callback: (Int, Int) -> Unit
    ) {
        // Always counts with the default condition for the role, because no base condition is
        // passed.
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            val issueCount = HouseIssueService.getInstance().countIssues(
                buildFilterCondition(
                    roleType,
                    taskInfo,
                    areaId
                )
            )
            emitter.onNext(issueCount)
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(lifecycleOwner)
            .subscribe(Consumer<Int> { result ->
                callback.invoke(roleType, result)
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * For example, role 30 without direct approve permission gives [50]. Unknown roles give an
     * empty list.
     */
    private fun buildStatusList(roleType: Int, userId: Long, taskId: Long): List<Int> {
        return when (roleType) {
            10 -> {
                listOf(20, 30)
            }
            30 -> {
                if (TaskRoleHelper.getInstance()
                        .hasDirectApprovePermission(userId, taskId)
                ) {
                    listOf(30, 50)
                } else {
                    listOf(50)
                }
            }
            20 -> {
                listOf(30)
            }
            else -> emptyList()
        }
    }

    /**
     * The context must implement LifecycleOwner, or the cast throws a ClassCastException. The
     * userId and taskId are used only to choose the status list, while filterCondition drives the
     * counting.
     */
    fun loadIssueCountMap(
        context: Context,
        filterCondition: IssueFilterCondition,
        roleType: Int,
        userId: Long,
        taskId: Long
    ) {
        isLoading.postValue(true)
        // Posts whatever AppointHelper.countIssuesByStatus returns for the filter and the role's
        // status list.
        Observable.create(ObservableOnSubscribe<Map<Int, Int>> { emitter ->
            emitter.onNext(
                AppointHelper.countIssuesByStatus(
                    filterCondition,
                    buildStatusList(roleType, userId, taskId),
                    false
                )
            )
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(context as LifecycleOwner)
            .subscribe(Consumer<Map<Int, Int>> {
                issueCountMap.postValue(it)
                isLoading.postValue(false)
            }, Consumer<Throwable> {
                // On error, issueCountMap keeps its last value.
                it.printStackTrace()
                isLoading.postValue(false)
            })
    }

    /**
     * 计算满足 condition 的问题个数（查询时不加限定值），判断是否不超过 100000。
     */
    fun isWithinLimit(filterCondition: IssueFilterCondition): Boolean {
        // The limit is inclusive, so a count of 100000 passes and 100001 fails.
        val issueCount = HouseIssueService.getInstance().countIssues(filterCondition)
        return issueCount <= 100000
    }

}
