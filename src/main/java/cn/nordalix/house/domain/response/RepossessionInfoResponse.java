/*
 * Adds to BaseBizResponse a list of reports and a list of meter records, both getter-only and null
 * unless filled by reflection.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.bizcore.db.dataobject.house.HouseReport;
import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The inspection reports of a task and their meter records.
 */
public class RepossessionInfoResponse extends BaseBizResponse {
    /**
     * Same element types as the lists of RepossessionInfoDTO, whose setters can take these lists
     * as returned.
     */
    private List<HouseReport> repossession_info;
    private List<HouseReportMeterRecord> repossession_meter_record;

    public List<HouseReport> getRepossession_info() {
        return repossession_info;
    }

    public List<HouseReportMeterRecord> getRepossession_meter_record() {
        return repossession_meter_record;
    }
}
