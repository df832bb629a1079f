/*
 * Wraps one safety check record in a response with the inherited common fields; record is null
 * until setRecord is called.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord;
import cn.nordalix.network.response.BaseBizResponse;

public class RecordDetailResponse extends BaseBizResponse {

    private SafetyCheckRecord record;

    public SafetyCheckRecord getRecord() {
        return record;
    }

    public void setRecord(SafetyCheckRecord record) {
        this.record = record;
    }
}
