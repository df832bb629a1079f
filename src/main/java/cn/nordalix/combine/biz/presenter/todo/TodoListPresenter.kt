/*
 * Builds the to-do list screen's sections and its total count from several remote sources, each
 * cached locally before display. loadTodoModuleData records the group and calls observeSync, which
 * runs nine requests in parallel, each writing its result into RelatedIssueCache or a local
 * service. Once all of them have finished, loadTodoModuleDataFromLocal rebuilds the sections from
 * those caches on the main thread and then calls updateTodoCount. bindLifecycle separately decides
 * whether the view shows loading, and onSyncConnectionChanged schedules or cancels background
 * to-do sync. The view is held as a nullable field, so every view call becomes a no-op once
 * onEvent clears it.
 */
package cn.nordalix.combine.biz.presenter.todo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.db.dataobject.common.TodoStatusSub
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.service.common.TodoStatusSubService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.service.TodoService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.biz.util.RelatedIssueCache
import cn.nordalix.combine.entity.TodoAppFlow
import cn.nordalix.combine.entity.response.AiEyeTask
import cn.nordalix.combine.entity.todo.RelatedIssueModuleVO
import cn.nordalix.combine.entity.todo.RelationIssueSection
import cn.nordalix.combine.entity.todo.TodoIssueInfo
import cn.nordalix.combine.entity.todo.TodoSubUuidEntity
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import common.ui.dialog.listener.ConfirmDialogListener

class TodoListPresenter(private val mContext: Context, private var mView: RelationIssueView?) :
        TodoModuleView {

    /**
     * Each service below is looked up once through ARouter when the presenter is created and kept
     * for its lifetime.
     */
    private val teamService: TeamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation<TeamService>(TeamService::class.java)

    private val moduleService: ModuleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation<ModuleService>(ModuleService::class.java)
    private val todoService: TodoService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation<TodoService>(TodoService::class.java)
    private val todoStatusSubService: TodoStatusSubService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation<TodoStatusSubService>(TodoStatusSubService::class.java)

    /**
     * Set by loadTodoModuleData and read later inside observeSync's first request, so observeSync
     * relies on loadTodoModuleData having run first.
     */
    private var groupId: Long = 0
    /**
     * Replaced on the io thread by observeSync and read on the main thread by
     * loadTodoModuleDataFromLocal.
     */
    private var todoSubUuidList: List<TodoSubUuidEntity> = ArrayList()

    /**
     * Used both to fetch related issues and to read them back from RelatedIssueCache, so the two
     * values always match.
     */
    private val pageSize = 10

    fun getSafetyInspectCount(): Int {
        // Reads the locally stored "safety_inspect" status row and returns 0 when there is none.
        val item = todoStatusSubService.getTodoStatusSub("safety_inspect")
        return item?.total_check_cnt ?: 0
    }

    override fun getGroupId(): Long {
        // Reads the current team from teamService rather than the groupId field, and returns 0
        // when no team is selected.
        return teamService.currentTeam?.id ?: 0
    }

    override fun onEvent() {
        // Dropping the view reference makes every later mView?. call do nothing, including
        // callbacks from requests that are still in flight.
        mView = null

    }

    override fun loadTodoModuleData(lifecycleOwner: LifecycleOwner, groupId: Long) {
        this.groupId = groupId
        // Fills the list synchronously so a local reload can show module sections before the
        // network requests finish.
        todoSubUuidList = todoService.getSubUuidEntities(groupId)
        observeSync(lifecycleOwner)
    }

    override fun observeSync(lifeCycleOwner: LifecycleOwner) {
        // Re-reads the sub-uuid list on the io thread so module counts reflect any sync that ran
        // in the meantime, and turns errors into Unit so the zip below still completes.
        val syncTodoStatusSub = Single.create<Unit> { emitter ->
            todoSubUuidList = todoService.getSubUuidEntities(this.groupId)
            emitter.onSuccess(Unit)
        }
                .onErrorResumeNext { throwable ->
                    throwable.printStackTrace()
                    Single.just(Unit)
                }
                .subscribeOn(Schedulers.io())

        // Stores the remote total_todo_cnt under "safety_inspect", which getSafetyInspectCount and
        // the local reload read back.
        val syncTaskInvestigationList =
                CombineApiService.getInstance(mContext)
                        .fetchTaskInvestigationList(Schedulers.io())
                        .map { res ->
                            todoStatusSubService.saveTodoStatusSub(TodoStatusSub("safety_inspect", res.total_todo_cnt))
                        }
                        .onErrorResumeNext { throwable ->
                            throwable.printStackTrace()
                            Single.just(Unit)
                        }

        // appFlowStats, fetchAiEyeTaskCount and both task-list requests below have no error
        // fallback, so if any of them fails the whole zip errors and the local reload is skipped.
        val appFlowStats = CombineApiService.getInstance(mContext)
                .fetchTodoAppFlowStats("i_todo", "group", teamService.currentTeam?.id, null, null, Schedulers.io())
                .map {
                    RelatedIssueCache.saveTodoAppFlows(it)
                }

        val relationIssues = CombineApiService.getInstance(mContext)
                .fetchRelatedIssues(pageSize, Schedulers.io())
                .map { issues ->
                    RelatedIssueCache.saveRelatedIssues(pageSize, issues)
                }
                .onErrorResumeNext { throwable ->
                    throwable.printStackTrace()
                    Single.just(Unit)
                }

        val houseTodoIssues = CombineApiService.getInstance(mContext)
                .fetchHouseTodoIssues(Schedulers.io())
                .map { issues ->
                    RelatedIssueCache.saveHouseTodoIssueInfo(issues)
                }
                .onErrorResumeNext { throwable ->
                    throwable.printStackTrace()
                    Single.just(Unit)
                }

        val buildingTodoIssues =
                CombineApiService.getInstance(mContext)
                        .fetchBuildingTodoIssues(Schedulers.io())
                        .map(Function<List<TodoIssueInfo>, Unit> { issues ->
                            val realIssues = issues.filter { it.category_cls != 29 }
                            RelatedIssueCache.saveBuildingTodoIssueInfo(realIssues)
                        })
                        .onErrorResumeNext { throwable ->
                            throwable.printStackTrace()
                            Single.just(Unit)
                        }


        // Each missing id falls back to 0 instead of aborting the requests.
        val teamId = teamService.currentTeam?.id ?: 0
        val projectId = SyncPreferences.getInstance().projectId ?: 0L
        val projectTeamId = SyncPreferences.getInstance().teamId ?: 0L
        val token = UserPreferences.getInstance().token


        val fetchAiEyeTaskCount = CombineApiService.getInstance(mContext)
                .fetchAiEyeTaskCount()
                .map(object : Function<AiEyeTask, Unit> {
                    override fun apply(t: AiEyeTask) {
                        saveAiEyesTask(t)
                    }

                    private fun saveAiEyesTask(it: AiEyeTask) {
                        val flow = TodoAppFlow(it.count, it.name, it.name, it.icon_url, "", it.id,"",it.key,0)
                        RelatedIssueCache.saveAiEyesTask(flow)
                    }
                })

        val syncPyTodoTaskList = CombineApiService.getInstance(mContext)
                .fetchAppTaskTodoList(teamId, projectId, projectTeamId, token)
                .map {
                    RelatedIssueCache.savePyTodoTasks(it.items)
                }

        val syncJavaTodoTaskList = CombineApiService.getInstance(mContext)
                .fetchJavaAppTaskTodoList(teamId, projectId, projectTeamId, token)
                .map {
                    RelatedIssueCache.saveJavaTodoTasks(it.list)
                }

        val requestList = listOf<Single<Unit>>(syncTaskInvestigationList, syncTodoStatusSub, appFlowStats, fetchAiEyeTaskCount, syncPyTodoTaskList, syncJavaTodoTaskList, relationIssues, houseTodoIssues, buildingTodoIssues)
        // The zipper ignores every value because each request has already written to a cache, so
        // the order of requestList does not matter; the result is bound to the lifecycle owner and
        // handled on the main thread.
        Single.zip(requestList) { }
                .bindToLifecycle(lifeCycleOwner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadTodoModuleDataFromLocal() })
                { it.printStackTrace() }
    }

    /**
     * Builds the sections in a fixed order: app flows, related issues, house issues, building
     * issues, module sections, the safety-inspect fallback, the AI task, then the two task lists.
     */
    override fun loadTodoModuleDataFromLocal(isRefresh: Boolean) {

        val sectionList = arrayListOf<RelationIssueSection>()

        val appFlows = RelatedIssueCache.getTodoAppFlows().map { item ->
            RelationIssueSection(item)
        }
        sectionList.addAll(appFlows)
        sectionList.addAll(RelatedIssueCache.toRelatedIssueSections(RelatedIssueCache.getRelatedIssues(pageSize)))
        sectionList.addAll(RelatedIssueCache.toTodoRelationSections(RelatedIssueCache.getHouseTodoIssueInfo()))
        sectionList.addAll(RelatedIssueCache.toTodoRelationSections(RelatedIssueCache.getBuildingTodoIssueInfo()))

        val todoCount = todoStatusSubService.getTodoStatusSub("safety_inspect")?.total_check_cnt ?: 0
        var safetyInspect: TodoSubUuidEntity? = null
        // map is used only for its side effects, and its result is discarded.
        todoSubUuidList.map { item ->
            val count = if (item.name == "safety_inspect") {
                // Safety inspection combines the stored remote count with local uuids, for example
                // 3 stored plus 2 uuids gives 5.
                todoCount + item.uuidList.size
            } else {
                item.uuidList.size
            }
            // Entries whose module name is not found produce no section.
            val module = moduleService.getModuleByAppName(item.name)
            module?.apply { sectionList.add(createModuleSection(module, count)) }
            if (item.name == "safety_inspect") {
                safetyInspect = item
            }
        }
        //没有事件，但是有巡检需要展示。
        //有可能在info 表中没有查询到 。
        if (safetyInspect == null && todoCount > 0) {
            val module = moduleService.getModuleByAppName("safety_inspect")
            module?.apply { sectionList.add(createModuleSection(module, todoCount)) }
        }
        RelatedIssueCache.getAiEyesTask()?.let {
            sectionList.add(RelationIssueSection(it))
        }
        RelatedIssueCache.getPyTodoTasks()?.run {
            sectionList.addAll(map { RelationIssueSection(it) })
        }

        RelatedIssueCache.getJavaTodoTasks()?.run {
            sectionList.addAll(map { RelationIssueSection(it) })
        }

        // When the call is not a refresh and every cache is empty, the view keeps its current
        // content and the count is not updated.
        if (isRefresh || sectionList.isNotEmpty()) {
            mView?.showRelationIssues(sectionList)
            updateTodoCount()
        }
    }

    // Sums cached issue counts, the safety inspection count and app flow counts for the view.
    private fun updateTodoCount() {
        val todoCountMap = todoService.getTodoCountMap()
        RelatedIssueCache.getRelatedIssues(pageSize).forEach {
            todoCountMap[it.job_cls_name] = it.total_issues_count
        }
        var appFlowCount = 0
        RelatedIssueCache.getTodoAppFlows().forEach {
            appFlowCount += it.count
        }
        RelatedIssueCache.getPyTodoTasks().forEach {
            appFlowCount += it.count
        }
        RelatedIssueCache.getJavaTodoTasks().forEach {
            appFlowCount += it.count
        }
        RelatedIssueCache.getAiEyesTask()?.let {
            appFlowCount += it.count
        }
        RelatedIssueCache.getHouseTodoIssueInfo().forEach {
            todoCountMap["house_cls_" + it.category_cls] = it.issue_cnt
        }
        RelatedIssueCache.getBuildingTodoIssueInfo().forEach {
            todoCountMap["building_cls_" + it.category_cls] = it.issue_cnt
        }
        var issueCount = 0
        todoCountMap.values.forEach {
            issueCount += it
        }
        // Example: map values 5 and 4 give 9; adding 3 for safety inspection and 6 from flows and
        // tasks gives a total of 18.
        val totalCount = issueCount + getSafetyInspectCount() + appFlowCount
        mView?.showIssueCount(totalCount)
    }

    private fun createModuleSection(module: CombineModule, count: Int): RelationIssueSection {
        // Every module section uses the same total-count string resource, and the two optional
        // arguments are left null.
        return RelationIssueSection(RelatedIssueModuleVO(module, count, null, null, R.string.combine_total_todo_count))
    }

    @SuppressLint("CheckResult")
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // Only modules whose app_name is in the primary or secondary lists count as to-do modules.
        val allAppNames = ArrayList<String>()
        allAppNames.addAll(ModuleAppNames.getPrimaryModuleAppNames())
        allAppNames.addAll(ModuleAppNames.getSecondaryModuleAppNames())
        CommonBizHttpService
                .getInstance()
                .getModuleTeamProject(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifecycleOwner)
                .subscribe({ moduleTeamProject ->
                    val todoValidModuleIds = moduleTeamProject.modules.filter { item -> allAppNames.contains(item.app_name) }.map { item -> item.app_id }
                    if (todoValidModuleIds.isNotEmpty()) {
                        val projectAppIdList: MutableSet<Long> = LinkedHashSet()
                        moduleTeamProject.projects.forEach {
                            projectAppIdList.addAll(it.app_ids)
                        }
                        val teamAppIdList: MutableSet<Long> = LinkedHashSet()
                        moduleTeamProject.teams.forEach {
                            teamAppIdList.addAll(it.app_ids)
                        }

                        val projectModuleOpened = projectAppIdList.any {
                            todoValidModuleIds.contains(it)
                        }
                        val teamModuleOpended = teamAppIdList.any {
                            todoValidModuleIds.contains(it)
                        }
                        // Loading is turned on as soon as any project or team has a to-do module
                        // enabled; in every other case, including an empty module list, it is set
                        // to false below.
                        if (projectModuleOpened || teamModuleOpended) {
                            mView?.setLoading(true)
                            return@subscribe
                        }
                    }

                    mView?.setLoading(false)
                }, { throwable ->
                    val bizException = BizExceptionHelper.toBizException(throwable, "C18")
                    // Error code "C18" tags this failure, and the cast means mContext must be an
                    // Activity for the dialog to be shown.
                    BizExceptionHelper.showExceptionDialog(mContext as Activity, bizException, DismissDialogListener())
                })
    }

    /**
     * Both the confirm and the cancel button only close the dialog and take no further action.
     */
    private class DismissDialogListener : ConfirmDialogListener {

        override fun onCancel(dialog: DialogInterface) {
            dialog.dismiss()
        }

        override fun onConfirm(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }

    override fun onSyncConnectionChanged(syncConnection: SyncConnection) {
        val userSetting = SyncPreferences.getInstance()
        if (userSetting.isAutoSyncEnabled) {
            // The to-do plan is scheduled with 0 for the first timing argument and 60 × 30 = 1800
            // for each of the other two.
            syncConnection.schedulePlan(SyncPlanFactory.createTodoPlan(), 0, (60 * 30).toLong(), (60 * 30).toLong())
        } else {
            // When auto sync is turned off, the tasks registered under id 3 are cancelled instead.
            syncConnection.cancelTasks(3)
        }
    }
}
