/*
 * Contract for loading project sections into a view, or returning them from a name search, with
 * optional permission and id limits.
 */
package cn.nordalix.publicui.projectsection

import cn.nordalix.publicui.entity.bo.vo.ProjectSection
import app.events.EventListener

interface ProjectSectionPresenter : EventListener {
    fun loadProjectSections(permittedOnly: Boolean, restricted: List<Long>?)
    fun searchProjectSections(projectTeamName: String?, permittedOnly: Boolean, restricted: List<Long>?): List<ProjectSection>
}
