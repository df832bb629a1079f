/*
 * Response body wrapping a list of user care scope records under items. The list is null until set
 * and is returned without copying.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingUserCareScope;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class UserCareScopeResponse extends BaseBizResponse {

    private List<BuildingUserCareScope> items;

    public List<BuildingUserCareScope> getItems() {
        return items;
    }

    public void setItems(List<BuildingUserCareScope> items) {
        this.items = items;
    }
}
