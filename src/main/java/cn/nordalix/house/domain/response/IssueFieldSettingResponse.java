/*
 * Adds to BaseBizResponse a single list of issue field settings under the name issue_fileds,
 * readable through a getter only and null unless filled by reflection.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssueField;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The issue field settings of the projects.
 */
public class IssueFieldSettingResponse extends BaseBizResponse {
    private List<HouseIssueField> issue_fileds;

    public List<HouseIssueField> getIssue_fileds() {
        return issue_fileds;
    }
}
