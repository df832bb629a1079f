/*
 * Carries a task's reports and meter records as two lists with plain accessors; the setters keep
 * the list passed in, and both getters return null until set.
 */
package cn.nordalix.house.domain.dto;

import cn.nordalix.bizcore.db.dataobject.house.HouseReport;
import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord;
import java.util.List;

/**
 * The reports and meter records of a task as the sync hands them on.
 */
public class RepossessionInfoDTO {
    /**
     * Same element types as the two lists of RepossessionInfoResponse.
     */
    private List<HouseReport> repossessionInfo;
    private List<HouseReportMeterRecord> repossessionMeterRecord;

    public List<HouseReport> getRepossessionInfo() {
        return repossessionInfo;
    }

    public void setRepossessionInfo(List<HouseReport> repossessionInfo) {
        this.repossessionInfo = repossessionInfo;
    }

    public List<HouseReportMeterRecord> getRepossessionMeterRecord() {
        return repossessionMeterRecord;
    }

    public void setRepossessionMeterRecord(List<HouseReportMeterRecord> repossessionMeterRecord) {
        this.repossessionMeterRecord = repossessionMeterRecord;
    }
}
