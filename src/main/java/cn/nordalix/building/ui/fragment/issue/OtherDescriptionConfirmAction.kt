/*
 * Saves an extra description for the issue. It collects new audio from the state, builds logs from
 * the state and the given description, and uploads those logs for the current issue.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.domain.biz.SaveIssueInfo
import cn.nordalix.building.ui.epoxy.vm.NoticeIssueDetailState

class OtherDescriptionConfirmAction(
    private val callback: NoticeOtherDescriptionCallback,
    private val saveDescInfo: SaveDescInfo
) : Function1<NoticeIssueDetailState, Unit> {
    override fun invoke(state: NoticeIssueDetailState) {
        callback.fragment.collectNewAudioList(state)
        // Unlike the audit and repair actions, this action sets no status.
        SaveIssueInfo().let { saveIssueInfo ->
            saveIssueInfo.uuid = callback.fragment.issueDetail!!.issue.uuid
            val issueLogs = mutableListOf<BuildingIssueLog>()
            issueLogs.addAll(callback.fragment.buildSaveIssueLogs(state, saveDescInfo))
            callback.fragment.uploadIssueLogAndFile(callback.fragment.issueDetail!!.issue, issueLogs)
        }
    }
}
