/*
 * Copies an IssueDetailState, replacing issueLogList with the captured BuildingIssueLog list;
 * passing null stores null, not an empty list.
 */
package cn.nordalix.building.ui.epoxy.vm

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog

class IssueDetailIssueLogListUpdate(private val issueLogList: List<BuildingIssueLog>?) : Function1<IssueDetailState, IssueDetailState> {
    override fun invoke(it: IssueDetailState): IssueDetailState = it.copy(issueLogList = issueLogList)
}
