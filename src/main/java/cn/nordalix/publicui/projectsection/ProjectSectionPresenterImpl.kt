/*
 * Builds a sectioned list of projects grouped under their teams, either for display by a
 * ProjectSectionView or as a search result. Teams and projects come from services looked up
 * through ARouter. buildSections gives each item a spell key from Pinyin, then sorts the teams,
 * and the projects within each team, with non-Chinese names first. It emits a header entry per
 * team followed by that team's projects, and projects whose team is not listed go under a trailing
 * header with an empty name. Once onEvent drops the view, loads still run but show nothing.
 */
package cn.nordalix.publicui.projectsection

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.publicui.entity.bo.vo.ProjectSection
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.github.promeg.pinyinhelper.Pinyin

class ProjectSectionPresenterImpl(private var view: ProjectSectionView?) : ProjectSectionPresenter {

    /**
     * Both services are resolved once, when the presenter is constructed.
     */
    private val teamService = ARouter.getInstance().navigation(TeamService::class.java)
    private val projectService = ARouter.getInstance().navigation(ProjectService::class.java)

    /**
     * This is a plain case-sensitive substring test on the name, so an empty search string keeps
     * every project.
     */
    private fun filterProjectsByName(projects: List<Project>, spellCategoryName: String): List<Project> {
        val newlyProjects = mutableListOf<Project>()
        for (project in projects) {
            if (project.name.contains(spellCategoryName)) {
                newlyProjects.add(project)
            }
        }
        return newlyProjects
    }

    // Projects whose name starts with a Chinese character are placed after all others
    private fun sortProjectsBySpell(projects: List<Project>): List<Project> {
        val sortedProjectsList = mutableListOf<Project>()
        val projectOtherOrderList = mutableListOf<Project>()
        val projectOthersList = mutableListOf<Project>()
        for (project in projects) {
            // Projects without a name join the non-Chinese group and sort by their "#" spell.
            if (TextUtils.isEmpty(project.name)) {
                projectOthersList.add(project)
                continue
            }
            val firstLetter = project.name[0]
            if (Pinyin.isChinese(firstLetter)) {
                projectOtherOrderList.add(project)
            } else {
                projectOthersList.add(project)
            }
        }
        if (!ListUtils.isEmpty(projectOthersList)) {
            // Sorting reads spell, which buildSections must set first; in string comparison "#"
            // comes before uppercase letters, so unnamed items lead their group.
            projectOthersList.sortWith(Comparator { t1, t2 -> t1.spell.compareTo(t2.spell) })
            sortedProjectsList.addAll(projectOthersList)
        }
        if (!ListUtils.isEmpty(projectOtherOrderList)) {
            projectOtherOrderList.sortWith(Comparator { t1, t2 -> t1.spell.compareTo(t2.spell) })
            sortedProjectsList.addAll(projectOtherOrderList)
        }
        return sortedProjectsList
    }

    // Teams whose name starts with a Chinese character are placed after all others
    private fun sortTeamsBySpell(teams: List<Team>?): ArrayList<Team> {
        val sortedTeamsList = ArrayList<Team>()
        val otherOrderTeamList = mutableListOf<Team>()
        val otherTeamList = mutableListOf<Team>()
        // A null list throws here; the result is an ArrayList so buildSections can drop teams
        // through its iterator.
        for (team in teams!!) {
            if (TextUtils.isEmpty(team.team_name)) {
                otherTeamList.add(team)
                continue
            }
            val firstLetter = team.team_name[0]
            if (Pinyin.isChinese(firstLetter)) {
                otherOrderTeamList.add(team)
            } else {
                otherTeamList.add(team)
            }
        }
        if (!ListUtils.isEmpty(otherTeamList)) {
            otherTeamList.sortWith(Comparator { t1, t2 -> t1.spell.compareTo(t2.spell) })
            sortedTeamsList.addAll(otherTeamList)
        }
        if (!ListUtils.isEmpty(otherOrderTeamList)) {
            otherOrderTeamList.sortWith(Comparator { t1, t2 -> t1.spell.compareTo(t2.spell) })
            sortedTeamsList.addAll(otherOrderTeamList)
        }
        return sortedTeamsList
    }

    override fun loadProjectSections(permittedOnly: Boolean, restricted: List<Long>?) {
        // Only active teams become headers, so projects of any other team fall into the trailing
        // group.
        val allTeams: List<Team> = teamService.getActiveTeams()

        // permittedOnly selects the permitted project list instead of the type A list.
        val allProjects = if (permittedOnly) {
            projectService.getAllPermittedProjects()
        } else {
            projectService.getAllProjectsOfTypeA()
        }
        val sections = buildSections(allProjects, allTeams, restricted)
        // This does nothing once onEvent has cleared the view.
        view?.showProjectSections(sections)
    }

    override fun onEvent() {
        // Releases the view, so later loads still compute sections but deliver them nowhere.
        view = null
    }

    override fun searchProjectSections(projectTeamName: String?, permittedOnly: Boolean, restricted: List<Long>?): List<ProjectSection> {
        val allTeams: List<Team> = teamService.getActiveTeams()

        val allProjects = if (permittedOnly) {
            projectService.getAllPermittedProjects()
        } else {
            projectService.getAllProjectsOfTypeA()
        }
        // A null name skips filtering, making the search behave like a load whose result is
        // returned instead of shown.
        val newlyProjects: List<Project> =
                if (projectTeamName != null) filterProjectsByName(allProjects, projectTeamName) else allProjects

        return buildSections(newlyProjects, allTeams, restricted)
    }

    private fun buildSections(projects: List<Project>, teams: List<Team>?, restricted: List<Long>?): List<ProjectSection> {
        // A null restricted list keeps all projects, while a non-null one keeps only the ids it
        // contains, so an empty list keeps none. Either branch builds a new list, so the removals
        // below never touch the caller's list.
        val projectsToArrange: MutableList<Project> = if (restricted != null) {
            projects.filter { restricted.contains(it.id) }.toMutableList()
        } else {
            ArrayList(projects)
        }
        // teams must not be null or this throws.
        val teamsToArrange = ArrayList(teams!!)
        val sections = ArrayList<ProjectSection>()

        // spell is written onto the shared Team and Project objects themselves, so the values
        // remain on them after this call.
        for (team in teamsToArrange) {
            // For example, a team named "alpha" gets the spell "ALPHA", and an empty name gets
            // "#".
            val spellName = Pinyin.toPinyin(team.team_name, "")
            if (TextUtils.isEmpty(spellName)) {
                team.spell = "#"
            } else {
                team.spell = spellName.toUpperCase()
            }
        }
        for (project in projectsToArrange) {
            val spellName = Pinyin.toPinyin(project.name, "")
            if (TextUtils.isEmpty(spellName)) {
                project.spell = "#"
            } else {
                project.spell = spellName.toUpperCase()
            }
        }
        // Spells must already be set before this call, since both sort helpers compare them.
        val sortedTeams = sortTeamsBySpell(teamsToArrange)

        val teamIterator: MutableIterator<Team> = sortedTeams.iterator()
        while (teamIterator.hasNext()) {
            val team = teamIterator.next()
            // This team's projects are taken out of projectsToArrange, so after the loop only
            // projects matching no listed team remain.
            val projects = removeProjectsOfTeam(projectsToArrange, team.id)
            if (ListUtils.isEmpty(projects)) {
                // A team without projects gets no header; the removal affects only the local
                // sorted list.
                teamIterator.remove()
                continue
            }
            val sortedProjects: List<Project> = sortProjectsBySpell(projects)
            sections.add(ProjectSection(team.team_name))
            for (project in sortedProjects) {
                sections.add(ProjectSection(project))
            }
        }
        // For example, teams 1 and 2 with projects p1 (team 1) and p2 (team 3) give [team 1
        // header, p1, empty header, p2], and team 2 is left out.
        if (!ListUtils.isEmpty(projectsToArrange)) {
            sections.add(ProjectSection(""))
            val projects = sortProjectsBySpell(projectsToArrange)
            for (project in projects) {
                sections.add(ProjectSection(project))
            }
        }
        return sections
    }

    private fun removeProjectsOfTeam(projects: MutableList<Project>, teamId: Long?): List<Project> {
        val temp = mutableListOf<Project>()
        val projectIterator: MutableIterator<Project> = projects.iterator()
        while (projectIterator.hasNext()) {
            val project = projectIterator.next()
            // == compares the ids by value; each match is moved out of the caller's list into the
            // result.
            if (teamId == project.team_id) {
                temp.add(project)
                projectIterator.remove()
            }
        }
        return temp
    }
}
