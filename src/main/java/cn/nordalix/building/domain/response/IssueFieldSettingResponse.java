/*
 * Response body wrapping a list of issue field records. The getter returns the stored list, which
 * is null until set.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueField;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class IssueFieldSettingResponse extends BaseBizResponse {

    private List<BuildingIssueField> issue_fileds;

    public List<BuildingIssueField> getIssue_fileds() {
        return issue_fileds;
    }

    public void setIssue_fileds(List<BuildingIssueField> issue_fileds) {
        this.issue_fileds = issue_fileds;
    }
}
