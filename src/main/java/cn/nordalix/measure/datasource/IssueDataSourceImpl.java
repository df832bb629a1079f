/*
 * Implements IssueDataSource by passing saves and log reads to the IssueManager singleton, while
 * resolveIssueStatus works out a status locally from its two arguments without touching storage.
 * The constructor takes an IssueDataDependency and keeps no state, so every call goes straight to
 * IssueManager.getInstance().
 */
package cn.nordalix.measure.datasource;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import cn.nordalix.measure.domain.issue.SaveIssueInfo;

import java.util.List;

public class IssueDataSourceImpl implements IssueDataSource {

    public IssueDataSourceImpl(IssueDataDependency dependency) {

    }

    @Override
    public void saveIssue(SaveIssueInfo info, SaveDescInfo descInfo) {
        IssueManager.getInstance().saveIssue(info, descInfo);
    }

    @Override
    public Integer resolveIssueStatus(Integer fixStatus, Long projectId) {
        // statuses 0, 3, 4 and 5 are kept; otherwise the status depends on whether the id is 0
        if(fixStatus != null && (fixStatus == 0 || fixStatus == 3 || fixStatus == 4 || fixStatus == 5)) return fixStatus;
        // Reached only when fixStatus is null or not one of the kept values. Example: fixStatus 1
        // with projectId 0 returns 1, and fixStatus null with projectId 7 returns 2.
        if(projectId.equals(0L)) {
            return 1;
        }
        return 2;
    }

    @Override
    public List<MeasureIssueLog> getIssueLogs(String issueUuid) {
        return IssueManager.getInstance().getIssueLogsWithContent(issueUuid);
    }
}
