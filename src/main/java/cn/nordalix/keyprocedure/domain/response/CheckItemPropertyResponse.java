package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemProperty;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The key-procedure properties (with their rules) of the check items under a root category.
 */
public class CheckItemPropertyResponse extends BaseBizResponse {
    private List<KeyProCheckItemProperty> items;

    public List<KeyProCheckItemProperty> getItems() {
        return items;
    }
}
