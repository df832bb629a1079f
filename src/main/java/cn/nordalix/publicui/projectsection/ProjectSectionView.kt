/*
 * Receives the finished header and project entries from the presenter for display.
 */
package cn.nordalix.publicui.projectsection

import cn.nordalix.publicui.entity.bo.vo.ProjectSection

interface ProjectSectionView {
    fun showProjectSections(sections: List<ProjectSection>)
}
