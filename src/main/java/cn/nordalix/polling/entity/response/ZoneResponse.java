/*
 * Business response carrying zones. The underscore field name has no annotation, so Gson matches
 * the key measure_zone_items by that exact name.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingZone;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class ZoneResponse extends BaseBizResponse {
    private List<PollingZone> measure_zone_items;

    public List<PollingZone> getMeasure_zone_items() {
        return measure_zone_items;
    }

    public void setMeasure_zone_items(List<PollingZone> measure_zone_items) {
        this.measure_zone_items = measure_zone_items;
    }
}
