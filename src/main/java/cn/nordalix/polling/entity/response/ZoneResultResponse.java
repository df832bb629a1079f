/*
 * Business response carrying zone results. The underscore field name has no annotation, so Gson
 * matches the key measure_zone_result_items by that exact name, and the accessors keep it.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class ZoneResultResponse extends BaseBizResponse {
    private List<PollingZoneResult> measure_zone_result_items;

    public List<PollingZoneResult> getMeasure_zone_result_items() {
        return measure_zone_result_items;
    }

    public void setMeasure_zone_result_items(List<PollingZoneResult> measure_zone_result_items) {
        this.measure_zone_result_items = measure_zone_result_items;
    }
}
