/*
 * Returns a list of safety classification groups with the inherited common response fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyClassificationGroup;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class ClassificationGroupResponse extends BaseBizResponse {

    /**
     * Null until set; the setter keeps the caller's list reference rather than making a copy.
     */
    private List<SafetyClassificationGroup> classification_group_info;

    public List<SafetyClassificationGroup> getClassification_group_info() {
        return classification_group_info;
    }

    public void setClassification_group_info(List<SafetyClassificationGroup> classification_group_info) {
        this.classification_group_info = classification_group_info;
    }
}
