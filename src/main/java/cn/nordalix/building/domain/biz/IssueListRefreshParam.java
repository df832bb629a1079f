/*
 * Bundles an issue list with display options used when a list of issues is refreshed: whether to
 * show data, whether to show the whole area path, and a show type. The defaults are: data shown,
 * whole path not shown, show type 0 and an empty issue list.
 */
package cn.nordalix.building.domain.biz;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;

import java.util.Collections;
import java.util.List;

public class IssueListRefreshParam {
    private boolean isShowData = true;
    private boolean showWholeAreaPath;
    /**
     * Starts as Collections.emptyList, so an instance built with the no-arg constructor has a
     * non-null list, but one that cannot be added to.
     */
    private List<BuildingIssue> issueList = Collections.emptyList();
    private int showType;

    /**
     * Replaces the default list with the argument exactly as given, null included; the other
     * options keep their defaults.
     */
    public IssueListRefreshParam(List<BuildingIssue> issueList) {
        this.issueList = issueList;
        // default is false, not show whole path.
    }

    public List<BuildingIssue> getIssueList() {
        return issueList;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isShowData() {
        return isShowData;
    }

    public boolean isShowWholeAreaPath() {
        return this.showWholeAreaPath;
    }

    public void setIssueList(List<BuildingIssue> issueList) {
        this.issueList = issueList;
    }

    public void setShowData(boolean showData) {
        isShowData = showData;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setShowWholeAreaPath(boolean showWholeAreaPath) {
        this.showWholeAreaPath = showWholeAreaPath;
    }

    public IssueListRefreshParam() {
    }

}
