package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCategoryProperty;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The key-procedure properties of the categories under a root category.
 */
public class CategoryPropertyResponse extends BaseBizResponse {
    private List<KeyProCategoryProperty> items;

    public List<KeyProCategoryProperty> getItems() {
        return items;
    }
}
