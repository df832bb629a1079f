package cn.nordalix.building.domain.biz.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord;
import java.util.List;

/**
 * One execution of a safety task with its check records; is_need_to_replenish marks a check to make up.
 */
public class SafetyExecTaskRecordBO {
    private long id;
    private boolean is_need_to_replenish;
    private List<SafetyCheckRecord> records;

    public long getId() {
        return id;
    }

    public boolean isIs_need_to_replenish() {
        return is_need_to_replenish;
    }

    public List<SafetyCheckRecord> getRecords() {
        return records;
    }
}
