package cn.nordalix.measure.domain.response;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The measure rules of the asked category keys.
 */
public class RuleListResponse extends BaseBizResponse {
    private List<MeasureRule> rule_list;

    public List<MeasureRule> getRule_list() {
        return rule_list;
    }
}
