/*
 * Business response that adds a list of category check results, held in a field named items, to
 * what the base response carries.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class CategoryCheckResultResponse extends BaseBizResponse {
    private List<PollingCategoryCheckResult> items;

    public List<PollingCategoryCheckResult> getItems() {
        return items;
    }

    public void setItems(List<PollingCategoryCheckResult> items) {
        this.items = items;
    }

}
