/*
 * Returns a list of safety inspection objects with the inherited common response fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class InspectionObjectListResponse extends BaseBizResponse {

    /**
     * The field is named getTaskObjs, so its accessors are getGetTaskObjs and setGetTaskObjs.
     */
    private List<SafetyInspectionObject> getTaskObjs;

    public List<SafetyInspectionObject> getGetTaskObjs() {
        return getTaskObjs;
    }

    public void setGetTaskObjs(List<SafetyInspectionObject> getTaskObjs) {
        this.getTaskObjs = getTaskObjs;
    }
}
