/*
 * Row model that wraps a SafetyCheckRecord together with start and end times, an exec task id, a
 * sort time and a view type for a multi-type list adapter.
 */
package cn.nordalix.building.domain.biz.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SafetyTaskRecordBO implements MultiItemEntity {

    private SafetyCheckRecord checkRecord;
    /**
     * The time fields are plain longs with no unit conversion here; each defaults to 0 until set.
     */
    private long check_start_time;

    private long check_end_time;

    private long exec_task_id;

    private long sortTime;   // 用来排序的时间字段

    /**
     * Returned by getItemType, which the adapter library uses to pick the row layout; it is 0
     * until setmItemType is called.
     */
    private int mItemType;

    public SafetyCheckRecord getCheckRecord() {
        return checkRecord;
    }

    public long getCheck_end_time() {
        return check_end_time;
    }

    public long getCheck_start_time() {
        return check_start_time;
    }

    public long getExec_task_id() {
        return exec_task_id;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setCheckRecord(SafetyCheckRecord checkRecord) {
        this.checkRecord = checkRecord;
    }

    public void setCheck_end_time(long check_end_time) {
        this.check_end_time = check_end_time;
    }

    public void setCheck_start_time(long check_start_time) {
        this.check_start_time = check_start_time;
    }

    public void setExec_task_id(long exec_task_id) {
        this.exec_task_id = exec_task_id;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setmItemType(int mItemType) {
        this.mItemType = mItemType;
    }

}
