/*
 * Returns one check record identifier string alongside the inherited common response fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.network.response.BaseBizResponse;

public class AddCheckRecordResponse extends BaseBizResponse {

    private String record_uuid;

    public String getRecord_uuid() {
        return record_uuid;
    }

    public void setRecord_uuid(String record_uuid) {
        this.record_uuid = record_uuid;
    }
}
