/*
 * Builds team and project module titles and persists how they are shown. Each title carries one
 * ModuleItemBO per app id taken from its project or its team. CombineProjectOrder rows hold the
 * layout: rows with order >= 0 are the displayed sequence, which saveModuleTitles rewrites as a
 * whole, and rows with order < 0 are the hidden set. CombineModuleModifyLog rows with addOrDelete
 * 1 mark single apps as hidden inside a title, and sortModuleTitles strips those apps before title
 * lists are returned. Team, project and module data come from services looked up through ARouter
 * on first use.
 */
package cn.nordalix.combine.biz.service

import android.content.Context
import common.base.constant.BaseConstant
import common.base.constant.BizConstant
import common.base.util.log.Logger
import cn.nordalix.bizcore.db.dataobject.CombineModuleModifyLogDao
import cn.nordalix.bizcore.db.dataobject.CombineProjectOrderDao
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleModifyLog
import cn.nordalix.bizcore.db.dataobject.combine.CombineProjectOrder
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.entity.condition.ModuleModifyLogCondition

class ModuleManagerServiceImpl : ModuleManagerService {

    /**
     * Resolved through ARouter the first time it is read, then reused for the life of this object.
     */
    val teamServiceLazy: TeamService by lazy { com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java) }

    val projectServiceLazy: ProjectService by lazy { com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java) }

    private val moduleService: ModuleService by lazy { com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleService::class.java) }

    override fun init(context: Context) {
    }

    /**
     * Read from the DbManager session on every access rather than held in a field.
     */
    private val moduleModifyLogDao: CombineModuleModifyLogDao
        get() = DbManager.getInstance().daoSession.combineModuleModifyLogDao

    private val projectOrderDao: CombineProjectOrderDao
        get() = DbManager.getInstance().daoSession.combineProjectOrderDao

    // 被隐藏的模块顺序
    private fun listOrderedProjectOrders(): List<CombineProjectOrder> {
        // Only rows with a negative order are returned, ascending, so the most negative order
        // comes first.
        val queryBuilder = projectOrderDao.queryBuilder()
        queryBuilder.where(CombineProjectOrderDao.Properties.Order.lt(0))
        queryBuilder.orderAsc(CombineProjectOrderDao.Properties.Order)
        return queryBuilder.list()
    }

    // 正常显示的模块顺序
    private fun listProjectOrders(): List<CombineProjectOrder> {
        // saveModuleTitles writes these rows as 0, 1, 2 and so on, so this ascending read gives
        // back the saved sequence.
        val queryBuilder = projectOrderDao.queryBuilder()
        queryBuilder.where(CombineProjectOrderDao.Properties.Order.ge(0))
        queryBuilder.orderAsc(CombineProjectOrderDao.Properties.Order)
        return queryBuilder.list()
    }

    //如果有项目顺序数据，并且项目顺序与团队/项目关系不再匹配，则验证顺序数据有效性。
    private fun verifyValidOrders(orders: List<CombineProjectOrder>): Boolean {
        // Each stored order is rebuilt through buildValidModuleTitle, which rechecks the team, the
        // permission and the project. If any row fails, the survivors are saved again, which drops
        // the bad rows and renumbers the rest. Example: orders 0, 1, 2 where row 1 no longer
        // resolves are rewritten as two rows with orders 0 and 1. Returns true after such a
        // rewrite so the caller reads the rows again.
        var invalid = false
        val newOrderList = arrayListOf<ModuleTitleBO>()
        orders.forEach {
            val newModuleTitleBO = buildValidModuleTitle(it.teamId, it.projectId, it.top)
            if (newModuleTitleBO != null) {
                newOrderList.add(newModuleTitleBO)
            } else {
                invalid = true
            }
        }
        if (invalid) {
            saveModuleTitles(newOrderList)
        }
        return invalid
    }

    /**
     * 构建模块列表数据
     */
    private fun buildModuleTitleBO(team: Team, project: Project?): ModuleTitleBO {
        // Unlike createModuleTitleBO, a team-level title of a NO_LIMITED team is still returned,
        // but with no module items.
        val projectId = if (project == null) BaseConstant.PROJECT_ID_NULL else project.id
        return ModuleTitleBO(team).apply {
            this.project = project

            if (project == null) {
                //不限项目
                if (team.permission != BizConstant.Permission.NO_LIMITED) {
                    //有相应权限时，才显示不限项目模块
                    modules.addAll(createModuleItems(team.id, projectId))
                }
            } else {
                //具体项目
                modules.addAll(createModuleItems(team.id, projectId))
            }
        }
    }

    /**
     * If getProjectById returns a project, its app ids are used; otherwise the team's app ids are
     * used. When neither resolves, the list is empty and the title has no items.
     */
    private fun getAppIds(teamId: Long, projectId: Long): List<Long> {
        // 根据项目和应用包含关系确定模块数据
        projectServiceLazy.getProjectById(projectId)?.let {
            return it.app_ids
        }

        // 团队和应用包含关系确定模块数据
        teamServiceLazy.getTeamById(teamId)?.let {
            return it.app_ids
        }

        return emptyList()
    }

    /**
     * Collects candidate titles from the services, minus any already in the displayed order, plus
     * hidden-order titles not yet in the list.
     */
    override fun getModuleTitles(): MutableList<ModuleTitleBO> {
        val ownTeams = teamServiceLazy.getTeams()
        val allTeams = teamServiceLazy.getAllTeams()
        val teams = teamServiceLazy.getActiveTeams()
        val projects = projectServiceLazy.getAllProjects()
        val modules = arrayListOf<ModuleTitleBO>()
        //根据项目构造模块 (有项目就优先)
        val teamIdsOfProject = projects.map { it.team_id }.distinct()
        // Only active teams that own at least one project get per-project titles here; a team that
        // owns projects but is not active gets no title at all. A team-level title goes before a
        // team's project titles only when getTeams does not list that team.
        teamIdsOfProject.forEach { teamId->
            teams.firstOrNull { it.id == teamId }?.let { team->
                if (ownTeams.firstOrNull { it.id == teamId } == null) {
                    modules.add(createModuleTitleBO(team, null))
                }
                projects.filter { it.team_id == team.id }.forEach { project ->
                    modules.add(createModuleTitleBO(team, project))
                }
            }
        }
        // 为团队不限项目构造模块 (没有项目时才需要)
        allTeams.filter { !teamIdsOfProject.contains(it.id) }.forEach {
            // Teams from getAllTeams that own no project get only a team-level title, and this
            // list is not limited to active teams.
            modules.add(createModuleTitleBO(it, null))
        }
        //如果项目已经是存在与StandardOrderList中，需要进行删除
        val orders = listProjectOrders()
        // Only the first matching title per displayed row is removed, so what remains are titles
        // not yet in the displayed sequence.
        orders.forEach { order ->
            modules.firstOrNull {
                it.teamId == order.teamId && it.projectId == order.projectId
            }?.let {
                modules.remove(it)
            }
        }
        // 隐藏顺序中存在但列表中没有的模块，需要补充
        val projectOrders = listOrderedProjectOrders()
        // Each hidden row ends up represented: a row with no matching title is rebuilt from its
        // ids.
        for (order in projectOrders) {
            val findModule = modules.firstOrNull { it.teamId == order.teamId && it.projectId == order.projectId }
            if (findModule == null) {
                // Skips a hidden order whose team getTeamById no longer returns. A
                // project that no longer resolves yields a team-level title.
                val team = teamServiceLazy.getTeamById(order.teamId) ?: continue
                modules.add(createModuleTitleBO(team, projectServiceLazy.getProjectById(order.projectId)))
            }
        }

        // sortModuleTitles keeps the list order and only strips hidden apps from each title's
        // items.
        return sortModuleTitles(modules).toMutableList()
    }

    // 保存数据只需要保存在CombineProjectOrder中
    override fun saveModuleTitles(data: List<ModuleTitleBO>) {
        //  清空旧数据
        val orders = listProjectOrders()
        // Only rows with order >= 0 are deleted, so hidden rows survive every save.
        if (orders.isNotEmpty()) {
            projectOrderDao.deleteInTx(orders)
        }
        val orderList = arrayListOf<CombineProjectOrder>()
        data.forEachIndexed { index, item ->
            val order = CombineProjectOrder().apply {
                this.teamId = item.teamId
                this.teamName = item.teamName
                this.projectId = item.projectId
                this.projectName = item.projectName
                // The list index becomes the order, so saved rows are never negative and always
                // land in the displayed set; an empty data list just clears that set.
                this.order = index
                this.top = item.top
            }
            orderList.add(order)
        }
        if (orderList.isNotEmpty()) {
            projectOrderDao.insertInTx(orderList)
        }
    }

    override fun queryModifyLogs(condition: ModuleModifyLogCondition): List<CombineModuleModifyLog> {
        // Each non-null field of the condition adds an equality, and greenDAO joins several where
        // calls with AND. A condition with every field null returns all logs. No sort order is
        // set.
        val queryBuilder = moduleModifyLogDao.queryBuilder()
        condition.teamId?.let {
            queryBuilder.where(CombineModuleModifyLogDao.Properties.TeamId.eq(it))
        }
        condition.projectId?.let {
            queryBuilder.where(CombineModuleModifyLogDao.Properties.ProjectId.eq(it))
        }
        condition.appId?.let {
            queryBuilder.where(CombineModuleModifyLogDao.Properties.AppId.eq(it))
        }
        condition.addOrDelete?.let {
            queryBuilder.where(CombineModuleModifyLogDao.Properties.AddOrDelete.eq(it))
        }
        return queryBuilder.list()
    }

    /**
     * Deletes the hidden rows for bo's team and project pair, then saves data as the displayed
     * sequence, so the pair returns to the displayed set if data contains it.
     */
    override fun removeModuleTitle(data: List<ModuleTitleBO>, bo: ModuleTitleBO) {
        // 从隐藏的顺序中删除
        listOrderedProjectOrders()
                .filter { it.teamId == bo.teamId && it.projectId == bo.projectId }
                .takeIf { it.isNotEmpty() }?.let {
                    projectOrderDao.deleteInTx(it)
                }
        // saveModuleTitles never touches negative rows, so the delete above is the only step that
        // clears the hidden entry.
        saveModuleTitles(data)
    }

    // 校验团队权限和项目后构建模块，无效时返回空
    private fun buildValidModuleTitle(teamId: Long, projectId: Long, top: Boolean): ModuleTitleBO? {
        val team = teamServiceLazy.getTeamById(teamId)
        if (team != null) {
            // A team-level title of a team outside teamList needs HAVE_LIMITED. The result is null
            // for a missing team, that case, or a project id that no longer resolves.
            if (BaseConstant.PROJECT_ID_NULL == projectId && team.permission != BizConstant.Permission.HAVE_LIMITED
                    && teamServiceLazy.getTeams().none { it.id == teamId }) {
                // 没有权限，不能构建此模块
                return null
            }
            //不限项目时，不需要检测具体项目
            var project: Project? = null
            // A projectId of PROJECT_ID_NULL marks a team-level title, so no project lookup is
            // made for it.
            if (BaseConstant.PROJECT_ID_NULL != projectId) {
                project = projectServiceLazy.getProjectById(projectId) ?: return null
            }
            return createModuleTitleBO(team, project).apply {
                // The stored top flag is carried over because createModuleTitleBO does not set it.
                this.top = top
            }
        }
        return null
    }

    private fun createModuleTitleBO(team: Team, project: Project?): ModuleTitleBO {
        // Always fills the items whatever the team or project permission, in contrast to
        // buildModuleTitleBO.
        val projectId = if (project == null) BaseConstant.PROJECT_ID_NULL else project.id
        return ModuleTitleBO(team).apply {
            this.project = project
            modules.addAll(createModuleItems(team.id, projectId))
        }
    }

    override fun queryAllJoinModule(sort: Boolean): MutableList<ModuleTitleBO> {
        val currentTeam = teamServiceLazy.currentTeam
        val dTeams = teamServiceLazy.getTeams()
        val cTeams = teamServiceLazy.getActiveTeams()

        val aProjects = projectServiceLazy.getAllProjectsOfTypeA()
        val modules = arrayListOf<ModuleTitleBO>()
        // The current team gets a team-level title only with HAVE_LIMITED permission, while each
        // team from getTeams gets one regardless of permission.
        if (currentTeam != null && currentTeam.permission == BizConstant.Permission.HAVE_LIMITED) {
            //当前团队有权限时，添加不限项目
            modules.add(createModuleTitleBO(currentTeam, null))
        }
        //子团队为任意权限，都添加不限项目
        dTeams.forEach {
            modules.add(createModuleTitleBO(it, null))
        }
        // A type-A project is included only if its team is in getActiveTeams; other projects are
        // dropped without notice.
        aProjects.forEach { project ->
            // 获取项目的团队信息
            cTeams.firstOrNull { it.id == project.team_id }?.let {
                modules.add(createModuleTitleBO(it, project))
            }
        }
        // With sort false, titles keep every app item, since only sortModuleTitles applies the
        // hidden-app logs.
        return if (sort) {
            sortModuleTitles(modules).toMutableList()
        } else {
            modules
        }
    }

    /**
     * Rebuilds bo with fresh items from the services. A team-level bo needs the team's permission,
     * and a project bo the project's permission, to differ from NO_LIMITED; otherwise the result
     * is null. A null bo also gives null.
     */
    override fun queryOrganizationModule(bo: ModuleTitleBO?, sort: Boolean): ModuleTitleBO? {
        if (bo == null) {
            return null
        }
        return if (bo.project == null) {
            if (bo.team.permission != BizConstant.Permission.NO_LIMITED) {
                //不限项目，且团队权限不是NO_LIMITED
                createModuleTitleBO(bo.team, null)
            } else null
        } else {
            if (bo.project!!.permission!= BizConstant.Permission.NO_LIMITED) {
                //具体项目，且项目权限不是NO_LIMITED
                createModuleTitleBO(bo.team, bo.project)
            } else {
                null
            }
        }?.let {
            return if (sort) {
                // A one-element list goes in, so last() is that same title after its hidden apps
                // are stripped.
                sortModuleTitles(arrayListOf(it)).last()
            } else {
                it
            }
        }
    }

    /**
     * Reorders original into the stored displayed sequence and appends the rest. Example:
     * displayed rows [B, A], no hidden rows, original [A, B, C] gives [B, A, C], saved as orders
     * 0, 1, 2. original is changed in place, since matched titles are removed from it.
     */
    override fun normalizeModuleOrder(original: MutableList<ModuleTitleBO>): List<ModuleTitleBO> {
        var standardOrderList = listProjectOrders()
        // 校验数据有效性，并以实时数据进行重建
        if (verifyValidOrders(standardOrderList)) {
            // Reread after a rewrite so the loop below works on the renumbered rows.
            standardOrderList = listProjectOrders()
        }
        val hiddenOrderList = listOrderedProjectOrders()
        val list = arrayListOf<ModuleTitleBO>()
        standardOrderList.forEach { order ->
            var isFound = false
            original.iterator().let {
                while (it.hasNext()) {
                    val next = it.next()
                    if (order.teamId == next.teamId && order.projectId == next.projectId) {
                        // A null stored top is treated as false.
                        next.top = order.top ?: false
                        list.add(next)
                        it.remove()
                        isFound = true
                        break
                    }
                }
            }
            // A displayed row with no title in original is rebuilt from the services. If it no
            // longer resolves, it is skipped and an error is logged.
            if (!isFound) {
                // 正常情况下，此处不应该出错。在original中找不到，且重建失败时，就报错
                buildValidModuleTitle(order.teamId, order.projectId, order.top ?: false)?.let {
                    list.add(it)
                } ?: Logger.error("经过verifyValidOrders()，不应该为空")
            }
        }
        // 剩余的、不在隐藏顺序中的模块追加到末尾并保存
        val orderedList = arrayListOf<ModuleTitleBO>()
        original.forEach { bo->
            if (!hiddenOrderList.any { it.teamId == bo.teamId && it.projectId == bo.projectId }) {
                orderedList.add(bo)
            }
        }
        // The order is saved only when titles were appended; if every title in original matched a
        // stored row, nothing is written.
        if (orderedList.isNotEmpty()) {
            list.addAll(orderedList)
            saveModuleTitles(list)
        }
        return list
    }

    override fun saveJoinedModules(data: List<ModuleTitleBO>) {
        saveModuleTitles(data)
    }

    override fun getJoinedModules(): MutableList<ModuleTitleBO> {
        // Builds titles for permitted projects of active teams, plus team-level titles for those
        // teams' path teams and for owned teams.
        val ownTeams = teamServiceLazy.getOwnedTeams()
        val allTeams = teamServiceLazy.getActiveTeams()
        val projects = projectServiceLazy.getAllPermittedProjects()
        val modules = arrayListOf<ModuleTitleBO>()
        // 提取项目所属团队及其路径上的所有团队
        val teamSet = linkedSetOf<Team>()
        projects.forEach { project ->
            allTeams.firstOrNull { it.id == project.team_id }?.let {
                // teamSet is a linked set, so insertion order is kept and Team objects that are
                // equal appear once.
                addPathTeams(it, teamSet)
                modules.add(buildModuleTitleBO(it, project))
            }
        }
        ownTeams.forEach {
            addPathTeams(it, teamSet)
        }
        val finalTeamSet = linkedSetOf<Team>()
        finalTeamSet.addAll(teamSet)
        // Owned teams are added after the path teams, so their team-level titles come later unless
        // the team is already in the set.
        finalTeamSet.addAll(ownTeams)
        finalTeamSet.forEach {
            // buildModuleTitleBO is used, so a NO_LIMITED team still yields a team-level title,
            // but with no items.
            modules.add(buildModuleTitleBO(it, null))
        }
        return sortModuleTitles(modules).toMutableList()
    }

    private fun addPathTeams(team: Team, teamSet: MutableSet<Team>) {
        // Ids that getTeamById does not resolve are skipped.
        team.teamPathIds.forEach {
            teamServiceLazy.getTeamById(it)?.let { team ->
                teamSet.add(team)
            }
        }
    }

    /**
     * The matching displayed row gets order -1 and top false, which moves it into the hidden set.
     * The save that follows leaves it there, because it deletes only rows with order >= 0 and then
     * writes data.
     */
    override fun addModuleTitle(data: List<ModuleTitleBO>, bo: ModuleTitleBO) {
        // 将对应的顺序标记为隐藏
        listProjectOrders().firstOrNull { it.teamId == bo.teamId && it.projectId == bo.projectId }?.let {
            it.order = -1
            it.top = false
            projectOrderDao.updateInTx(it)
        }
        saveModuleTitles(data)
    }

    /**
     * With no log for this team, project and app, saves one with addOrDelete 0 and the server
     * time; otherwise flips the last log from 1 to 0. Either way, sortModuleTitles no longer
     * strips the app from that title.
     */
    override fun updateModuleOrder(teamId: Long, projectId: Long, appId: Long) {
        val modifyLogCondition = ModuleModifyLogCondition()
        modifyLogCondition.teamId = teamId
        modifyLogCondition.projectId = projectId
        modifyLogCondition.appId = appId
        val moduleModifyLogs = queryModifyLogs(modifyLogCondition)
        // 将模块改为可见
        if (moduleModifyLogs.isEmpty()) {
            val moduleOrderLog = CombineModuleModifyLog().apply {
                this.appId = appId
                this.teamId = teamId
                this.projectId = projectId
                this.addOrDelete = 0
                this.create_at = ServerTimeHelper.getServerTimeMillis()
            }
            moduleModifyLogDao.save(moduleOrderLog)
        } else {
            // last() takes the final row of an unsorted query, so when several logs exist, which
            // one changes depends on the row order the database returns.
            if (moduleModifyLogs.last().addOrDelete == 1) {
                moduleModifyLogs.last().addOrDelete = 0
                moduleModifyLogDao.update(moduleModifyLogs.last())
            }
        }
    }

    /**
     * Mirror of updateModuleOrder: it writes or flips a log to addOrDelete 1, which makes
     * sortModuleTitles drop that app from the title.
     */
    override fun updateModuleVisibility(teamId: Long, projectId: Long, appId: Long) {
        val modifyLogCondition = ModuleModifyLogCondition()
        modifyLogCondition.teamId = teamId
        modifyLogCondition.projectId = projectId
        modifyLogCondition.appId = appId
        val moduleModifyLogs = queryModifyLogs(modifyLogCondition)
        // 将模块改为隐藏
        if (moduleModifyLogs.isEmpty()) {
            val moduleOrderLog = CombineModuleModifyLog().apply {
                this.appId = appId
                this.teamId = teamId
                this.projectId = projectId
                this.addOrDelete = 1
                this.create_at = ServerTimeHelper.getServerTimeMillis()
            }
            moduleModifyLogDao.save(moduleOrderLog)
        } else {
            if (moduleModifyLogs.last().addOrDelete == 0) {
                moduleModifyLogs.last().addOrDelete = 1
                moduleModifyLogDao.update(moduleModifyLogs.last())
            }
        }
    }

    /**
     * Does not reorder anything: for each title it removes every item whose appId has an
     * addOrDelete 1 log for the same team and project. The titles in data are changed in place,
     * and data itself is returned. Example: a log for team 5, project 7, app 9 removes app 9 only
     * from the title with team 5 and project 7.
     */
    override fun sortModuleTitles(data: List<ModuleTitleBO>): List<ModuleTitleBO> {
        val modifyLogCondition = ModuleModifyLogCondition().apply {
            addOrDelete = 1
        }
        // 获取每个模块的隐藏信息
        val moduleModifyLogs = queryModifyLogs(modifyLogCondition)
        for (bo in data) {
            val hideApps = moduleModifyLogs.filter {
                it.teamId == bo.teamId && it.projectId == bo.projectId
            }.map { it.appId }
            if (hideApps.isNotEmpty()) bo.modules.removeAll { hideApps.contains(it.appId) }
        }
        return data
    }

    fun createModuleItems(teamId: Long, projectId: Long): List<ModuleItemBO> {
        val appIdList = getAppIds(teamId, projectId)

        // One ModuleItemBO per app id, in the order getAppIds returns them, so duplicate ids give
        // duplicate items.
        return appIdList.mapTo(arrayListOf()) { ModuleItemBO(it) }
    }
}
