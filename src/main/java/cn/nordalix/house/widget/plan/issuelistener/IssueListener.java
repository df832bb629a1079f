/*
 * Callbacks for issue selection: one issue checked or unchecked, a list checked at once, or one
 * issue's selection changed.
 */
package cn.nordalix.house.widget.plan.issuelistener;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;

import java.util.List;

public interface IssueListener {
    void onIssueChecked(HouseIssue houseIssue, boolean isChecked);

    void onIssuesChecked(List<HouseIssue> houseIssueList);

    void onIssueSelectChanged(HouseIssue houseIssue, boolean isChecked);

}
