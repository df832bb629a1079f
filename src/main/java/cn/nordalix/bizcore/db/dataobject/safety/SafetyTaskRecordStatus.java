/*
 * Carries one status entry as a Serializable bean: a check window given by start and end times,
 * two int status codes, an overtime flag and a check time. It has only the implicit no-arg
 * constructor, so every field starts at 0 or false until its setter runs.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

import java.io.Serializable;

public class SafetyTaskRecordStatus implements Serializable {

    // the inspection object the status belongs to (a task's statuses are one per object)
    private long inspection_object_id;
    /**
     * Nothing here checks that check_start_time is not after check_end_time.
     */
    private long check_start_time;
    private long check_end_time;
    private int check_status;
    private int obj_status;
    private boolean has_overtime;
    private long check_at;

    public long getInspection_object_id() {
        return inspection_object_id;
    }

    public void setInspection_object_id(long inspection_object_id) {
        this.inspection_object_id = inspection_object_id;
    }

    public long getCheck_start_time() {
        return check_start_time;
    }

    public void setCheck_start_time(long check_start_time) {
        this.check_start_time = check_start_time;
    }

    public long getCheck_end_time() {
        return check_end_time;
    }

    public void setCheck_end_time(long check_end_time) {
        this.check_end_time = check_end_time;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public int getObj_status() {
        return obj_status;
    }

    public void setObj_status(int obj_status) {
        this.obj_status = obj_status;
    }

    /**
     * Uses the is- prefix, unlike the get- style of the other boolean getters in these classes, so
     * bean introspection reports the property as has_overtime.
     */
    public boolean isHas_overtime() {
        return has_overtime;
    }

    public void setHas_overtime(boolean has_overtime) {
        this.has_overtime = has_overtime;
    }

    public long getCheck_at() {
        return check_at;
    }

    public void setCheck_at(long check_at) {
        this.check_at = check_at;
    }
}
