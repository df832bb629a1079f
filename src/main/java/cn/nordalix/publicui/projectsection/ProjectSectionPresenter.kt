package cn.nordalix.publicui.projectsection

import cn.nordalix.publicui.entity.bo.vo.ProjectSection

/**
 * Builds team-grouped project lists.
 */
interface ProjectSectionPresenter : e.a.a.f.a {
    /**
     * A null restricted list applies no id filter.
     */
    fun loadProjectSections(permittedOnly: Boolean, restricted: List<Long>?)
    fun searchProjectSections(projectTeamName: String?, permittedOnly: Boolean, restricted: List<Long>?): List<ProjectSection>
}
