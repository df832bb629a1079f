/*
 * Business response carrying the top categories of a task as a list. The list is held in a field
 * with the singular name item.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class TaskTopCategoryResponse extends BaseBizResponse {
    private List<PollingTaskTopCategory> item;

    public List<PollingTaskTopCategory> getItem() {
        return item;
    }

    public void setItem(List<PollingTaskTopCategory> item) {
        this.item = item;
    }
}
