/*
 * Returns a list of safety task record statuses with the inherited common response fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyTaskRecordStatus;
import cn.nordalix.network.response.BaseBizResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllRecentRecordStatusResponse extends BaseBizResponse {

    /**
     * Gson reads and writes this list under the JSON key records rather than under the Java field
     * name recordStatusList.
     */
    @SerializedName("records")
    private List<SafetyTaskRecordStatus> recordStatusList;

    public List<SafetyTaskRecordStatus> getRecordStatusList() {
        return recordStatusList;
    }

    public void setRecordStatusList(List<SafetyTaskRecordStatus> recordStatusList) {
        this.recordStatusList = recordStatusList;
    }
}
