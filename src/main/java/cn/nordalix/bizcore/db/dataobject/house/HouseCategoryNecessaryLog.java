/*
 * Records one check of a category's check item in an area of a project task, with a status, who
 * checked it and when, an upload flag and an update time. Two logs are equal, and hash alike, when
 * their project, task, area, category key and check item key match. A set or map keyed by these
 * logs therefore holds at most one log per such combination, whatever their pkey, status or times.
 * The delete time is not a constructor argument, so it stays null unless a setter sets it.
 */
package cn.nordalix.bizcore.db.dataobject.house;

import java.util.Objects;

public class HouseCategoryNecessaryLog {

    /**
     * pkey takes no part in equals or hashCode. Two logs with different pkeys but the same five
     * key fields still count as equal.
     */
    private String pkey;
    private Long project_id;
    private Long task_id;
    private Long area_id;
    private String area_path_and_id;
    private String category_key;
    private String category_path_and_key;
    private String check_item_key;
    /**
     * status is boxed and may be null.
     */
    private Integer status;
    private Long checker_id;
    private String checker_name;
    private Long check_at;
    /**
     * upload_flag is a primitive and reads 0 when unset.
     */
    private int upload_flag;
    private Long update_at;
    /** not stored: the server's deletion time, read when its logs are saved (a set one drops the row) */
    private Long delete_at;

    /**
     * Sets every field except delete_at, which stays null.
     */
    public HouseCategoryNecessaryLog(String pkey, Long project_id, Long task_id, Long area_id, String area_path_and_id, String category_key, String category_path_and_key, String check_item_key, Integer status, Long checker_id, String checker_name, Long check_at, int upload_flag, Long update_at) {
        this.pkey = pkey;
        this.project_id = project_id;
        this.task_id = task_id;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.check_item_key = check_item_key;
        this.status = status;
        this.checker_id = checker_id;
        this.checker_name = checker_name;
        this.check_at = check_at;
        this.upload_flag = upload_flag;
        this.update_at = update_at;
    }

    /**
     * Leaves all five key fields null, so any two logs built this way are equal until their keys
     * are set.
     */
    public HouseCategoryNecessaryLog() {
    }

    /**
     * Compares project_id, task_id, area_id, category_key and check_item_key only, as
     * BuildingCategoryNecessaryLog does: a log built again for a stored one equals it.
     */
    @Override
    public boolean equals(Object o) {
        // A log always equals itself, and this returns at once without comparing fields.
        if (this == o) {
            return true;
        }
        // The classes must match exactly, so an instance of any subclass never equals a
        // HouseCategoryNecessaryLog. This keeps equals symmetric.
        if (o == null || HouseCategoryNecessaryLog.class != o.getClass()) {
            return false;
        }
        HouseCategoryNecessaryLog other = (HouseCategoryNecessaryLog) o;
        // Objects.equals counts two nulls as equal. For example, two logs that both have a null
        // area_id and match on the other four keys are equal.
        return Objects.equals(project_id, other.project_id) && Objects.equals(task_id, other.task_id)
                && Objects.equals(area_id, other.area_id) && Objects.equals(category_key, other.category_key)
                && Objects.equals(check_item_key, other.check_item_key);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal logs share a hash. Changing any of these
        // fields while the log is inside a HashSet or HashMap leaves it in the wrong bucket.
        return Objects.hash(project_id, task_id, area_id, category_key, check_item_key);
    }

    public String getPkey() {
        return this.pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path_and_id() {
        return this.area_path_and_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCategory_path_and_key() {
        return this.category_path_and_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getChecker_id() {
        return this.checker_id;
    }

    public void setChecker_id(Long checker_id) {
        this.checker_id = checker_id;
    }

    public String getChecker_name() {
        return this.checker_name;
    }

    public void setChecker_name(String checker_name) {
        this.checker_name = checker_name;
    }

    public Long getCheck_at() {
        return this.check_at;
    }

    public void setCheck_at(Long check_at) {
        this.check_at = check_at;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }
}
