/*
 * Returns one item record identifier string alongside the inherited common response fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.network.response.BaseBizResponse;

public class AddRecordCheckItemResponse extends BaseBizResponse {

    /**
     * Null until setItem_record_uuid is called.
     */
    private String item_record_uuid;

    public String getItem_record_uuid() {
        return item_record_uuid;
    }

    public void setItem_record_uuid(String item_record_uuid) {
        this.item_record_uuid = item_record_uuid;
    }
}
