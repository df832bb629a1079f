/*
 * Picks a default project id and keeps a short list of recently used modules per team and project,
 * using services obtained through ARouter. resolveProjectId either takes all permitted projects,
 * or walks down from a given id through first sub-teams until a team has projects. Candidates get
 * an upper-cased pinyin spell, and the first in spell order wins. BizConstant.LONG_INVALID_NUMBER
 * means "no project" as both input and result.
 */
package cn.nordalix.bizcore.util

import android.text.TextUtils
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.RecentModuleInfo
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.RecentModuleService
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.github.promeg.pinyinhelper.Pinyin

object ProjectSelector {
    private val teamService = ARouter.getInstance().navigation(TeamService::class.java)
    private val projectService = ARouter.getInstance().navigation(ProjectService::class.java)
    private val recentModuleService = ARouter.getInstance().navigation(RecentModuleService::class.java)

    fun getRecentModules(teamId: Long, projectId: Long): List<RecentModuleInfo> {
        return recentModuleService.getRecentModules(teamId, projectId)
    }

    /**
     * With no argument, the invalid marker selects the permitted-projects path.
     */
    fun resolveProjectId(projectId: Long = BizConstant.LONG_INVALID_NUMBER): Long {
        if (projectId == BizConstant.LONG_INVALID_NUMBER) {
            val projects = projectService.getAllPermittedProjects().toMutableList()
            return if (!ListUtils.isEmpty(projects)) {
                pickDefaultProjectId(projects)
            } else {
                BizConstant.LONG_INVALID_NUMBER
            }

        } else {
            // The id is passed to getProjectsByTeam and getSubTeams below, so it is used there as
            // a team id.
            return resolveProjectIdForTeam(projectId)
        }
    }

    private fun resolveProjectIdForTeam(projectId: Long?): Long {
        val projects: MutableList<Project>
        // Null arrives when the previous level had no sub-team, which ends the search with the
        // invalid marker.
        if (projectId == null) {
            return BizConstant.LONG_INVALID_NUMBER
        }
        projects = projectService.getProjectsByTeam(projectId).toMutableList()
        return if (!ListUtils.isEmpty(projects)) {
            pickDefaultProjectId(projects)
        } else {
            val teams = teamService.getSubTeams(projectId)
            // Only the first sub-team is followed; its siblings are never searched.
            resolveProjectIdForTeam(teams.firstOrNull()?.id)
        }
    }

    private fun pickDefaultProjectId(projects: MutableList<Project>): Long {
        for (p in projects) {
            // Names with no pinyin result get "#". The spell is written onto the passed Project
            // objects.
            val spell = Pinyin.toPinyin(p.name, "")
            if (TextUtils.isEmpty(spell)) {
                p.spell = "#"
            } else {
                p.spell = spell.toUpperCase()
            }
        }
        projects.sortWith(ProjectSpellComparator)
        return projects.firstOrNull()?.id ?: BizConstant.LONG_INVALID_NUMBER
    }

    fun saveRecentModule(appId: Long, appName: String, name: String, iconResId: Int, iconUrl: String, teamId: Long, projectId: Long, jobClsId: Long, issueGroupId: Long, issueGroupName: String) {
        val infoName = "$name-$issueGroupName"
        // Drops entries with the same issueGroupId, keeps the first two others and appends the new
        // one last, so at most three are saved. Example: stored A, B, C plus a new B gives A, C,
        // B.
        var recentModules = getRecentModules(teamId, projectId).toMutableList().filter { it.issueGroupId != issueGroupId }.toMutableList()
        if (recentModules.size > 2) {
            recentModules = recentModules.subList(0, 2)
        }
        val newRecentModule = RecentModuleInfo()
        newRecentModule.name = infoName
        newRecentModule.appId = appId
        newRecentModule.appName = appName
        newRecentModule.iconResId = iconResId
        newRecentModule.iconUrl = iconUrl
        newRecentModule.projectId = projectId
        newRecentModule.teamId = teamId
        newRecentModule.jobClsId = jobClsId
        newRecentModule.issueGroupId = issueGroupId
        newRecentModule.updateAt = System.currentTimeMillis()
        recentModules.add(newRecentModule)
        recentModuleService.saveRecentModules(teamId, projectId, recentModules)
    }


    /**
     * Returns the projectId of the first stored entry, or null when the list is empty.
     */
    fun getRecentProjectId(teamId: Long, projectId: Long): Long? {
        return getRecentModules(teamId, projectId).firstOrNull()?.projectId
    }

    private object ProjectSpellComparator : Comparator<Project> {
        override fun compare(p1: Project, p2: Project): Int {
            // Plain string order, so "#" sorts before any spell starting with a letter.
            return p1.spell.compareTo(p2.spell)
        }
    }

}
