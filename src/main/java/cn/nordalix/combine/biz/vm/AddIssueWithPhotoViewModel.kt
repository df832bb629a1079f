/*
 * Supplies the data for adding an issue from a photo: the modules a project offers plus a local
 * share entry, recent modules, issue groups, a permission check and job types. loadModules and
 * showModulesForProject both turn a project id into a ModuleTitleBO built from the project and its
 * team, then pass it to addShareModule, which posts moduleItems and recentModules. The issue steps
 * chain through QuickAddIssueService callbacks: getIssueGroupList posts issueGroups, hasPermission
 * either continues into getJobTypeList or posts permissionDenied, and getJobTypeList posts
 * jobTypes. All LiveData writes use postValue, so any of these methods may run off the main
 * thread.
 */
package cn.nordalix.combine.biz.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.RecentModuleInfo
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.util.ProjectSelector
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.biz.service.QuickAddIssueService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import com.alibaba.android.arouter.launcher.ARouter

class AddIssueWithPhotoViewModel : ViewModel() {
    private val teamService: TeamService = ARouter.getInstance().navigation(TeamService::class.java)
    private val projectService: ProjectService = ARouter.getInstance().navigation(ProjectService::class.java)
    private val moduleManagerService: ModuleManagerService = ARouter.getInstance().navigation(ModuleManagerService::class.java)
    private val moduleService: ModuleService = ARouter.getInstance().navigation(ModuleService::class.java)
    private val quickAddIssueService = ARouter.getInstance().navigation(QuickAddIssueService::class.java)

    private val _loading = MutableLiveData<Boolean>()
    private val _permissionDenied = MutableLiveData<Boolean>()
    private val _moduleItems = MutableLiveData<List<ModuleItemBO>>()
    private val _issueGroups = MutableLiveData<List<BasicItemEntity>>()
    private val _jobTypes = MutableLiveData<List<BasicItemEntity>>()
    private val _recentModules = MutableLiveData<List<RecentModuleInfo>>()

    val loading: MutableLiveData<Boolean> get() = _loading
    val permissionDenied: MutableLiveData<Boolean> get() = _permissionDenied
    val moduleItems: MutableLiveData<List<ModuleItemBO>> get() = _moduleItems
    val issueGroups: MutableLiveData<List<BasicItemEntity>> get() = _issueGroups
    val jobTypes: MutableLiveData<List<BasicItemEntity>> get() = _jobTypes
    val recentModules: MutableLiveData<List<RecentModuleInfo>> get() = _recentModules

    /**
     * Looks up the project, then the team it belongs to through project.team_id, and hands a title
     * built from both to addShareModule. If either lookup returns null, only the share entry is
     * posted. The teamId argument is not used for the lookup; it is only passed on as the key for
     * recent modules.
     */
    fun loadModules(context: Context, teamId: Long, projectId: Long) {
        val projectService: ProjectService = ARouter.getInstance().navigation(ProjectService::class.java)
        val teamService: TeamService = ARouter.getInstance().navigation(TeamService::class.java)
        val project: Project? = projectService.getProjectById(projectId)
        if (project != null) {
            val team: Team? = teamService.getTeamById(project.team_id)
            if (team != null) {
                addShareModule(context, teamId, ModuleTitleBO(team).apply {
                    this.project = project
                })
            } else {
                addShareModule(context, teamId, null)
            }
        } else {
            addShareModule(context, teamId, null)
        }
    }

    private fun addShareModule(context: Context, orgId: Long, moduleTitleBO: ModuleTitleBO?) {
        // The id -1 marks the local share entry, which is not a server module. It is added after
        // filtering, so the filter never removes it.
        val shareModuleItem = ModuleItemBO(-1L)
        shareModuleItem.name = context.resources.getString(R.string.combine_add_issue_with_photo_share)
        shareModuleItem.iconResId = R.drawable.combine_local_share_module
        if (moduleTitleBO != null) {
            // When this query returns null, moduleItems keeps its previous value, but recent
            // modules are still refreshed below.
            val moduleBoList = moduleManagerService.queryOrganizationModule(moduleTitleBO)
            if (moduleBoList != null) {
                val modules = moduleBoList.modules
                // only collaboration modules (source 2) whose source_id is not 4 are listed
                modules.filterTo(ArrayList<ModuleItemBO>()) { moduleBO ->
                    val module: CombineModule? = moduleService.getModuleByAppId(moduleBO.appId)
                    var isModuleBO = false
                    // Example: a module with source 2 and source_id 4 is dropped. One with source
                    // 2 and source_id null or 7 is kept. A module that is not found, or that has
                    // any other source, is dropped.
                    if (module != null && module.source == 2) {
                        val m: CombineModule? = moduleService.getModuleByAppId(moduleBO.appId)
                        val sourceId = m?.source_id
                        isModuleBO = sourceId == null || sourceId != 4L
                    }
                    isModuleBO
                }.let {
                    moduleBoList.modules = it.toMutableList()
                }
                // The share entry is appended before fillModuleInfo, so it goes through the same
                // filling as the server modules and always ends up last in the list.
                moduleBoList.modules.add(shareModuleItem)
                CombineModuleUtil.fillModuleInfo(moduleBoList.modules)
                _moduleItems.postValue(moduleBoList.modules)
            }
            // Recent modules are keyed by orgId, which is the caller's teamId, and by the project
            // id from the title.
            updateRecentModules(orgId, moduleTitleBO.projectId)
        } else {
            // Without a title, the list holds only the share entry and recent modules are cleared.
            _moduleItems.postValue(arrayListOf(shareModuleItem))
            _recentModules.postValue(emptyList())
        }
    }

    /**
     * Returns LONG_INVALID_NUMBER when there is no current team.
     */
    fun getCurrentTeamId(): Long {
        val currentTeam = teamService.currentTeam
        return currentTeam?.id ?: BizConstant.LONG_INVALID_NUMBER
    }

    /**
     * Returns a project id, chosen in this order: a valid projectId as is, then the recent project
     * for the team, then a ProjectSelector fallback. Example: projectId is invalid, teamId is 5
     * and is not the current team, and there is no recent project, so the result is
     * resolveProjectId(5). An invalid teamId, or the current team, uses the no-argument
     * resolveProjectId instead.
     */
    fun resolveSourceId(teamId: Long, projectId: Long): Long {
        if (projectId != BizConstant.LONG_INVALID_NUMBER) {
            return projectId
        }
        if (teamId == BizConstant.LONG_INVALID_NUMBER) {
            return ProjectSelector.getRecentProjectId(teamId, projectId) ?: ProjectSelector.resolveProjectId()
        }
        val isCurrentTeam = teamService.currentTeam?.id == teamId
        val recentProjectId = ProjectSelector.getRecentProjectId(teamId, projectId)
        return recentProjectId ?: (if (isCurrentTeam) ProjectSelector.resolveProjectId() else ProjectSelector.resolveProjectId(teamId))
    }

    fun showModulesForProject(context: Context, teamId: Long, projectId: Long) {
        addShareModule(context, teamId, buildModuleTitle(projectId))
    }

    /**
     * Returns null for an invalid id or for an unknown project or team, matching the lookups in
     * loadModules.
     */
    private fun buildModuleTitle(projectId: Long): ModuleTitleBO? {
        if (projectId == BizConstant.LONG_INVALID_NUMBER) {
            return null
        }
        val project: Project? = projectService.getProjectById(projectId)
        if (project != null) {
            val teamId = project.team_id
            val team: Team? = teamService.getTeamById(teamId)
            if (team != null) {
                return ModuleTitleBO(team).apply {
                    this.project = project
                }
            }
        }
        return null
    }

    private fun updateRecentModules(teamId: Long, projectId: Long) {
        val recentModules = ProjectSelector.getRecentModules(teamId, projectId)
        _recentModules.postValue(recentModules)
    }

    /**
     * Returns null when no project has this id.
     */
    fun getProjectName(projectId: Long): String? {
        val project: Project? = projectService.getProjectById(projectId)
        return project?.name
    }

    /**
     * Returns LONG_INVALID_NUMBER when appId is null, when no module matches, or when the module's
     * source_id is null.
     */
    fun getSourceId(appId: Long?): Long {
        if (appId == null) return BizConstant.LONG_INVALID_NUMBER
        val module: CombineModule? = moduleService.getModuleByAppId(appId)
        return module?.source_id ?: BizConstant.LONG_INVALID_NUMBER
    }

    /**
     * Returns without posting anything if appId or appName is null. The three callbacks feed, in
     * order, the loading flag, the permission-denied flag and the list of groups.
     */
    fun getIssueGroupList(appId: Long?, appName: String?, projectId: Long) {
        if (appId == null || appName == null) return
        val resolvedName = resolveAppName(appId, appName)
        val sourceId = getSourceId(appId)
        quickAddIssueService.addIssueWithPermissionCheck(
            resolvedName, projectId, sourceId,
            { _loading.postValue(it) },
            { _permissionDenied.postValue(it) },
            { pair: List<Pair<Int, String>> ->
                val groups = ArrayList<BasicItemEntity>()
                // Each pair is copied, keeping its order, into a BasicItemEntity.
                pair.forEach { basicId -> groups.add(BasicItemEntity(basicId.first, basicId.second)) }
                _issueGroups.postValue(groups)
            }
        )
    }

    /**
     * Nothing is returned. The outcome arrives either as jobTypes or as permissionDenied set to
     * true, because the else branch only runs when creatable is false.
     */
    fun hasPermission(appId: Long?, appName: String?, projectId: Long, templateId: Long, issueGroupId: Long) {
        if (appId == null || appName == null) return
        val resolvedName = resolveAppName(appId, appName)
        quickAddIssueService.checkIssueCreatable(
            resolvedName, projectId, templateId, issueGroupId
        ) { creatable ->
            if (creatable) {
                // Passes the raw appName; getJobTypeList resolves it again itself.
                getJobTypeList(appId, appName)
            } else {
                _permissionDenied.postValue(!creatable)
            }
        }
    }

    fun getJobTypeList(appId: Long?, appName: String?) {
        if (appId == null || appName == null) return
        val resolvedName = resolveAppName(appId, appName)
        val sourceId = getSourceId(appId)
        quickAddIssueService.getIssueBasicItems(resolvedName, sourceId) { items ->
            _jobTypes.postValue(items)
        }
    }

    /**
     * Only stores the chosen module and its issue settings through
     * ProjectSelector.saveRecentModule; it posts nothing and returns at once for a null item.
     */
    fun openIssueWithPhoto(
        moduleItemBO: ModuleItemBO?, projectId: Long,
        templateId: Long, issueGroupId: Long, jobTypeId: Long, issueGroupName: String
    ) {
        moduleItemBO ?: return
        val moduleName = moduleItemBO.name
        val appId = moduleItemBO.appId
        val appName = moduleItemBO.appName
        ProjectSelector.saveRecentModule(
            appId, appName, moduleName, moduleItemBO.iconResId,
            moduleItemBO.iconUrl, projectId, templateId, issueGroupId, jobTypeId, issueGroupName
        )
    }

    /**
     * Modules with source 2 are always sent to the service under the name "collaboration", the
     * same source value that addShareModule keeps.
     */
    private fun resolveAppName(appId: Long, appName: String): String {
        val module: CombineModule? = moduleService.getModuleByAppId(appId)
        return if (module != null && module.source == 2) {
            "collaboration"
        } else appName
    }
}
