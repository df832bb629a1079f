/*
 * Holds one entry of the exec_tasks list that SafetyTask carries, as a plain mutable bean with a
 * getter and setter per field and no checks. Primitive fields start at zero and the two strings at
 * null until set, and the check item keys and inspection object ids are each kept as one string
 * that nothing here splits or validates.
 */
package cn.nordalix.bizcore.db.dataobject.safety;

public class SafetyExecTask {
    /**
     * The setters accept any pair of times, so nothing here keeps check_start_time at or before
     * check_end_time.
     */
    private long check_end_time;
    private String check_item_keys;
    private long check_start_time;
    private int frequency;
    private long id;
    private String inspection_object_ids;
    private int order_num;
    private long project_id;

    public long getCheck_end_time() {
        return check_end_time;
    }

    public String getCheck_item_keys() {
        return check_item_keys;
    }

    public long getCheck_start_time() {
        return check_start_time;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getId() {
        return id;
    }

    public String getInspection_object_ids() {
        return inspection_object_ids;
    }

    public int getOrder_num() {
        return order_num;
    }

    public long getProject_id() {
        return project_id;
    }

    public void setCheck_end_time(long check_end_time) {
        this.check_end_time = check_end_time;
    }

    public void setCheck_item_keys(String check_item_keys) {
        this.check_item_keys = check_item_keys;
    }

    public void setCheck_start_time(long check_start_time) {
        this.check_start_time = check_start_time;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInspection_object_ids(String inspection_object_ids) {
        this.inspection_object_ids = inspection_object_ids;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }
}
