/*
 * Wraps one figure record in a response with the inherited common fields; the record stays null
 * until setRecord is called.
 */
package cn.nordalix.building.domain.response.figureprogress;

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord;
import cn.nordalix.network.response.BaseBizResponse;

public class RecordDetailResponse extends BaseBizResponse {

    private FigureRecord record;

    public FigureRecord getRecord() {
        return record;
    }

    public void setRecord(FigureRecord record) {
        this.record = record;
    }
}
