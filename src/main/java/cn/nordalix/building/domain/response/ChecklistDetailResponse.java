/*
 * Response body holding a timestamp, a list of checklist version records and a list of check item
 * records. All three are null until set.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck2;
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheckVersion;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class ChecklistDetailResponse extends BaseBizResponse {

    /**
     * Boxed Long, so a missing value stays null, and unboxing it into a long without a check
     * throws NullPointerException.
     */
    private Long timestamp;
    private List<BuildingDailyCheckVersion> checklist_items; // 检查项分类
    private List<BuildingDailyCheck2> check_items;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<BuildingDailyCheck2> getCheck_items() {
        return check_items;
    }

    public List<BuildingDailyCheckVersion> getChecklist_items() {
        return checklist_items;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setCheck_items(List<BuildingDailyCheck2> check_items) {
        this.check_items = check_items;
    }

    public void setChecklist_items(List<BuildingDailyCheckVersion> checklist_items) {
        this.checklist_items = checklist_items;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
