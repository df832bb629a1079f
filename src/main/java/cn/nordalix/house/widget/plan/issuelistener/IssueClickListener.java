/*
 * Callback for a tap on one house issue, receiving that issue.
 */
package cn.nordalix.house.widget.plan.issuelistener;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;

public interface IssueClickListener {
    void onIssueClick(HouseIssue houseIssue);
}
