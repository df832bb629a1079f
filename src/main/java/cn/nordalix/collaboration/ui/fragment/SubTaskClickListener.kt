/*
 * Opens SubtaskIssueListActivity when a subtask row is clicked. The job class id, id, project id
 * and issue uuid come from the clicked SubTaskInfo, not from the current fragment. Only the
 * controller is kept, to reach the hosting activity.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.entity.bo.SubTaskInfo
import cn.nordalix.collaboration.ui.activity.SubtaskIssueListActivity
import cn.nordalix.collaboration.ui.epoxy.view.IssueSubTaskItemRow
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController

class SubTaskClickListener(field: CollaborationIssueField,
                           private val controller: IssueDetailEpoxyController,
                           simpleController: EpoxyController,
                           issueDetailState: IssueDetailState) : IssueSubTaskItemRow.OnSubTaskClickListener {

    override fun onSubTaskClick(subTaskInfo: SubTaskInfo) {
        // activity!! throws NullPointerException if the fragment is no longer attached when the
        // click arrives.
        SubtaskIssueListActivity.Launcher.launch(
                controller.fragment.activity!!,
                subTaskInfo.st_job_cls_id,
                subTaskInfo.id,
                subTaskInfo.project_id,
                subTaskInfo.issue_uuid
        )
    }
}
