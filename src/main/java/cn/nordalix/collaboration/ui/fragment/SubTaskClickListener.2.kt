/*
 * Opens the subtask issue list for a clicked subtask. It passes the job class id, id, project id
 * and issue uuid taken from the subtask itself rather than from the parent issue.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.entity.bo.SubTaskInfo
import cn.nordalix.collaboration.ui.activity.SubtaskIssueListActivity
import cn.nordalix.collaboration.ui.epoxy.view.IssueSubTaskItemRow
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController

internal class SubTaskClickListener(field: CollaborationIssueField, private val controller: PileColumnEpoxyController, epoxyController: EpoxyController, issueDetailState: IssueDetailState) : IssueSubTaskItemRow.OnSubTaskClickListener {
    override fun onSubTaskClick(subTaskInfo: SubTaskInfo) {
        // The fragment must be attached, since its activity is forced non-null.
        SubtaskIssueListActivity.launcher.launch(controller.fragment.activity!!,
            subTaskInfo.st_job_cls_id, subTaskInfo.id, subTaskInfo.project_id, subTaskInfo.issue_uuid)
    }
}
