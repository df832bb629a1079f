/*
 * Callback contract for batch issue operations: appointing or cancelling appointments by uuid
 * list, and reporting issues that were audited or repaired.
 */
package cn.nordalix.measure.listener;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;

import java.util.List;

public interface IssueOperationListener {
    void onAppointed(List<String> uuids);
    void onAppointCancelled(List<String> uuids);
    void onIssuesAudited(List<MeasureIssue> issues);
    void onIssuesRepaired(List<MeasureIssue> issues);
}
