/*
 * Returns a list of AllTaskRecordBO records together with an inspection object id and name and a
 * list of safety field data, on top of the inherited common response fields. All four values are
 * set independently through their accessors. Nothing here ties the id and name to the records
 * list; only the code that fills them does.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyFieldData;
import cn.nordalix.building.domain.biz.AllTaskRecordBO;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class AllRecordListResponse extends BaseBizResponse {

    private List<SafetyFieldData> field_data;
    /**
     * A primitive long, so it reads 0 when never set rather than null.
     */
    private long inspection_object_id;
    private String inspection_object_name;
    private List<AllTaskRecordBO> records;

    public List<SafetyFieldData> getField_data() {
        return field_data;
    }

    public long getInspection_object_id() {
        return inspection_object_id;
    }

    public String getInspection_object_name() {
        return inspection_object_name;
    }

    public List<AllTaskRecordBO> getRecords() {
        return records;
    }

    public void setField_data(List<SafetyFieldData> field_data) {
        this.field_data = field_data;
    }

    public void setInspection_object_id(long inspection_object_id) {
        this.inspection_object_id = inspection_object_id;
    }

    public void setInspection_object_name(String inspection_object_name) {
        this.inspection_object_name = inspection_object_name;
    }

    public void setRecords(List<AllTaskRecordBO> records) {
        this.records = records;
    }
}
