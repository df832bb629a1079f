/*
 * Starts person selection for a generic person filter field. It records the field key on the
 * fragment, then opens the picker titled with the field's custom name. The picker is scoped by the
 * current filter condition's issue group, job class and project.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueFilterState
import cn.nordalix.widget.filter.OnClearListener
import com.airbnb.epoxy.EpoxyController

internal class PersonSelectListener(
    val field: CollaborationIssueField,
    val owner: IssueFilterEpoxyController,
    model: EpoxyController,
    state: IssueFilterState
) : OnClearListener {

    override fun onClear() {
        owner.fragment.fieldKey = field.key
        // Without a filter condition, the group id defaults to 0 and job class and project go as
        // null. activity!! requires the fragment to be attached.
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
