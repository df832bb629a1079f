/*
 * Runs with a snapshot of the detail state once an audit is confirmed. It wraps the entered
 * description and photos, picks the issue's new status from the audit result, and uploads the
 * state-derived logs together with the audit logs for the issue in one call.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.building.biz.helper.IssueLogBuilder
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.domain.biz.SaveIssueInfo
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState

class AuditConfirmAction(
    private val callback: AuditDialogCallback,
    private val isAuditPass: Boolean,
    private val desc: String?,
    private val photoInfoList: List<PhotoInfo>?
) : Function1<NoticeIssueDetailState, Unit> {

    override fun invoke(state: NoticeIssueDetailState) {
        SaveDescInfo().run {
            this.desc = this@AuditConfirmAction.desc
            this.photoInfoList = this@AuditConfirmAction.photoInfoList

            SaveIssueInfo().let { saveIssueInfo ->
                saveIssueInfo.uuid = callback.fragment.issueDetail!!.issue.uuid
                // The audit result picks the status: a pass gives 60 and a rejection gives 30.
                if (isAuditPass) {
                    saveIssueInfo.status = 60
                } else {
                    saveIssueInfo.status = 30
                }

                val issueLogs = mutableListOf<BuildingIssueLog>()

                // Logs built from the state come first, followed by the logs for this status and
                // description, so both reach the upload in one list.
                issueLogs.addAll(callback.fragment.buildSaveIssueLogs(state))
                issueLogs.addAll(
                    IssueLogBuilder.buildIssueLogs(
                        callback.fragment.issueDetail!!.issue, saveIssueInfo, this))
                callback.fragment.uploadIssueLogAndFile(callback.fragment.issueDetail!!.issue, issueLogs)

            }
        }

    }
}
