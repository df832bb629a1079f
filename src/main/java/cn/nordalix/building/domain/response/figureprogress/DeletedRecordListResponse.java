/*
 * Returns a list of record identifiers, held as strings, on top of the inherited common response
 * fields.
 */
package cn.nordalix.building.domain.response.figureprogress;

import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class DeletedRecordListResponse extends BaseBizResponse {

    /**
     * Null until setInvalid_uuid is called.
     */
    private List<String> invalid_uuid;

    public List<String> getInvalid_uuid() {
        return invalid_uuid;
    }

    public void setInvalid_uuid(List<String> invalid_uuid) {
        this.invalid_uuid = invalid_uuid;
    }
}
