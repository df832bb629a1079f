/*
 * Applies a submitted repair. It collects newly recorded audio from the state and builds logs from
 * the state. It then adds logs that set the issue's status to 50 with the given description and
 * photos, and uploads all the logs for the issue in one call.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.building.biz.helper.IssueLogBuilder
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.domain.biz.SaveIssueInfo
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState

class RepairConfirmAction(
        private val callback: RepairDialogCallback,
        private val photoInfoList: List<PhotoInfo>,
        private val desc: String
) : Function1<NoticeIssueDetailState, Unit> {
    override fun invoke(state: NoticeIssueDetailState) {
        callback.fragment.collectNewAudioList(state)
        val issueLogs = mutableListOf<BuildingIssueLog>()
        // The state-derived logs are added before the status logs, so they come first in the
        // uploaded list.
        issueLogs.addAll(callback.fragment.buildSaveIssueLogs(state))
        SaveIssueInfo().let { saveIssueInfo ->
            saveIssueInfo.uuid = callback.fragment.issueDetail!!.issue.uuid
            // A repair sets status 50 whatever the issue's current status is.
            saveIssueInfo.status = 50
            val saveDescInfo = SaveDescInfo().apply {
                this.photoInfoList = this@RepairConfirmAction.photoInfoList
                this.desc = this@RepairConfirmAction.desc
            }
            issueLogs.addAll(IssueLogBuilder.buildIssueLogs(callback.fragment.issueDetail!!.issue,
                saveIssueInfo,
                saveDescInfo))
            callback.fragment.uploadIssueLogAndFile(callback.fragment.issueDetail!!.issue, issueLogs)
        }
    }
}
