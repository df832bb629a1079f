/*
 * Holds the filter values for the inspection record list query as plain mutable fields, set one at
 * a time through setters and read back through getters. resetCondition returns every field to a
 * blank state, so one instance can be reused across queries.
 */
package cn.nordalix.building.domain.condition;

/**
 * desc 存放巡检记录列表查询条件
 */
public class RecordFilterCondition {

    private long projectId;
    private String category_key;
    private String check_item_key;
    private long area_id;
    private String checker_ids;
    private int check_status;
    private long start_time;
    private long end_time;

    public long getArea_id() {
        return area_id;
    }

    public String getCategory_key() {
        return category_key;
    }

    public String getCheck_item_key() {
        return check_item_key;
    }

    public int getCheck_status() {
        return check_status;
    }

    public String getChecker_ids() {
        return checker_ids;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getProjectId() {
        return projectId;
    }

    public long getStart_time() {
        return start_time;
    }

    /**
     * Strings become "" here, not null, so after a reset the category key, check item key and
     * checker id strings are empty. On a fresh instance, before any setter or reset, they are
     * still null, so readers must handle both. Numbers go back to 0, and 0 is also the key of
     * RecordStatusEnum.ALL.
     */
    public void resetCondition() {

        projectId = 0;
        category_key = "";
        check_item_key = "";
        area_id = 0;
        checker_ids = "";
        check_status = 0;
        start_time = 0;
        end_time = 0;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public void setChecker_ids(String checker_ids) {
        this.checker_ids = checker_ids;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    /**
     * No setter validates its input, so nothing here checks that start_time comes before end_time.
     */
    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
