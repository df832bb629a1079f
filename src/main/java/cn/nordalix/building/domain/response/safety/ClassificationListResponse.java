/*
 * Returns a list of safety classifications with the inherited common response fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyClassification;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class ClassificationListResponse extends BaseBizResponse {

    /**
     * The field itself is named getClassification, so its accessors become getGetClassification
     * and setGetClassification.
     */
    private List<SafetyClassification> getClassification;

    public List<SafetyClassification> getGetClassification() {
        return getClassification;
    }

    public void setGetClassification(List<SafetyClassification> getClassification) {
        this.getClassification = getClassification;
    }
}
