/*
 * Wraps a list of IssueTextMatchInfo records in a single items field, exposed through a plain
 * getter and setter.
 */
package cn.nordalix.bizcore.entity.upload;

import cn.nordalix.bizcore.db.dataobject.common.IssueTextMatchInfo;

import java.util.List;

public class UploadIssueTextMatchInfo {

    private List<IssueTextMatchInfo> items;

    public List<IssueTextMatchInfo> getItems() {
        return items;
    }

    public void setItems(List<IssueTextMatchInfo> items) {
        this.items = items;
    }
}
