/*
 * Groups one task's id and name with its safety check records; only getters exist, so callers read
 * the fields as stored, with 0 or null when unset.
 */
package cn.nordalix.building.domain.biz;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord;
import java.util.List;

/**
 * The check records of one safety task.
 */
public class AllTaskRecordBO {
    private long task_id;
    private String task_name;
    private List<SafetyCheckRecord> task_records;

    public long getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public List<SafetyCheckRecord> getTask_records() {
        return task_records;
    }
}
