/*
 * Business response carrying zone rules. The underscore field name has no annotation, so Gson
 * matches the key measure_rule_items by that exact name.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class ZoneRuleResponse extends BaseBizResponse {
    private List<PollingZoneRule> measure_rule_items;

    public List<PollingZoneRule> getMeasure_rule_items() {
        return measure_rule_items;
    }

    public void setMeasure_rule_items(List<PollingZoneRule> measure_rule_items) {
        this.measure_rule_items = measure_rule_items;
    }
}
