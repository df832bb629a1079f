/*
 * Contract for saving an issue together with its description and photos, for turning a fix status
 * and project id into an issue status, and for loading the log entries of one issue by its uuid.
 */
package cn.nordalix.measure.datasource;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import cn.nordalix.measure.domain.issue.SaveIssueInfo;

import java.util.List;

public interface IssueDataSource {
    void saveIssue(SaveIssueInfo info, SaveDescInfo descInfo);
    Integer resolveIssueStatus(Integer fixStatus, Long projectId);
    List<MeasureIssueLog> getIssueLogs(String issueUuid);
}
