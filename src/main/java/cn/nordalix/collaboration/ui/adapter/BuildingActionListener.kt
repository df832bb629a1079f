/*
 * Callback contract for building screens: clearing the selection, selecting or deselecting a
 * section, and selecting an issue.
 */
package cn.nordalix.collaboration.ui.adapter

import cn.nordalix.collaboration.entity.bo.BuildingIssue
import cn.nordalix.collaboration.entity.bo.BuildingSection

interface BuildingActionListener {

    fun onSelectionCleared()

    fun onSectionSelected(section: BuildingSection)

    fun onSectionDeselected(section: BuildingSection)

    fun onIssueSelected(issue: BuildingIssue)
}
