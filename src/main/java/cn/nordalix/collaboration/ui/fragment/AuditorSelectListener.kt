/*
 * Starts person selection for an auditor filter field. It first records the field key on the
 * fragment, then opens the person picker. The picker's title is formatted from the field's custom
 * name, and its scope comes from the current filter condition's issue group, job class and
 * project.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import cn.nordalix.widget.filter.OnClearListener
import com.airbnb.epoxy.EpoxyController

internal class AuditorSelectListener(
    val field: CollaborationIssueField,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState
) : OnClearListener {

    override fun onClear() {
        owner.fragment.fieldKey = field.key
        // With no filter condition, the group id falls back to 0 and job class and project are
        // passed as null. The activity must be attached, as activity!! throws otherwise.
        SelectRouter.startSelectPerson(
            owner.fragment.activity!!,
            IssueFilterFragment.peekIssueFilterCondition(owner.fragment)?.issue_grp_id ?: 0,
            true,
            owner.fragment.resources.getString(
                R.string.collaboration_issue_select_person_title,
                field.custom_name
            ),
            "",
            IssueFilterFragment.peekIssueFilterCondition(owner.fragment)?.job_cls_id,
            IssueFilterFragment.peekIssueFilterCondition(owner.fragment)?.project_id
        )
    }
}
