/*
 * Carries a single list of inspection lots, read through its one getter; there is no setter.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The inspection lots of a project.
 */
public class InspectionLotListResponse extends BaseBizResponse {
    private List<KeyProInspectionLot> inspection_lot;

    public List<KeyProInspectionLot> getInspection_lot() {
        return inspection_lot;
    }
}
