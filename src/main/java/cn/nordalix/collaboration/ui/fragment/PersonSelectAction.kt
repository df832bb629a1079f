/*
 * On clear, records this field's key on the fragment and opens the person selector. The selector
 * is scoped by the current condition's issue group, job class and project, and its title includes
 * the field's custom name.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController
import cn.nordalix.widget.filter.OnClearListener
import com.airbnb.epoxy.EpoxyController

class PersonSelectAction(private val field: CollaborationIssueField, private val controller: IssueFilterEpoxyController, builder: EpoxyController, state: VmEpoxyController) : OnClearListener {
    override fun onClear() {
        // The key is stored before the selector starts, so it is already recorded while the
        // selection is open.
        setFieldKey(controller.fragment, field.key)
        // With no condition present, the group id falls back to 0L and the job class and project
        // ids are passed as null. The title is collaboration_issue_select_person_title formatted
        // with custom_name.
        SelectRouter.startSelectPerson(
            controller.fragment.activity!!,
            peekIssueFilterCondition(controller.fragment)?.issue_grp_id ?: 0L,
            true,
            controller.fragment.resources.getString(
                R.string.collaboration_issue_select_person_title,
                field.custom_name
            ),
            "",
            peekIssueFilterCondition(controller.fragment)?.job_cls_id,
            peekIssueFilterCondition(controller.fragment)?.project_id
        )
    }
}
