/*
 * Extends BaseBizResponse with one list of acceptance items that has a getter and no setter, so
 * only reflection can fill it and it reads null otherwise.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The acceptance items (meters) of the tasks.
 */
public class AcceptanceItemResponse extends BaseBizResponse {
    private List<HouseAcceptanceItem> acceptance_items;

    public List<HouseAcceptanceItem> getAcceptance_items() {
        return acceptance_items;
    }
}
