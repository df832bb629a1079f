/*
 * Business response that adds a list of category score rules, held in a field named items, to what
 * the base response carries.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRule;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class CategoryScoreRuleResponse extends BaseBizResponse {
    private List<PollingCategoryScoreRule> items;

    public List<PollingCategoryScoreRule> getItems() {
        return items;
    }

    public void setItems(List<PollingCategoryScoreRule> items) {
        this.items = items;
    }
}
