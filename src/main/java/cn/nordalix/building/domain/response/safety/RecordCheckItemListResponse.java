/*
 * Returns a list of safety record check items with the inherited common response fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class RecordCheckItemListResponse extends BaseBizResponse {

    /**
     * The field is the plural item_records, while its accessors use the singular item_record.
     */
    private List<SafetyRecordCheckItem> item_records;

    public List<SafetyRecordCheckItem> getItem_record() {
        return item_records;
    }

    public void setItem_record(List<SafetyRecordCheckItem> item_records) {
        this.item_records = item_records;
    }
}
