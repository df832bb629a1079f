/*
 * Holds one record of a check on a category item in a project, task and area, with the checker,
 * the check time, a status and an upload flag. Equality and hashing use only five key fields:
 * project, task, area, category key and check-item key. Two records that differ only in id,
 * status, checker, time, paths or flag therefore count as equal, and a HashSet keeps just one of
 * them.
 */
package cn.nordalix.bizcore.db.dataobject.building;

public class BuildingCategoryNecessaryLog {
    private Long id;
    private Long project_id;
    private Long task_id;
    private Long area_id;
    private String area_path_and_id;
    private String category_key;
    private String category_path_and_key;
    private String check_item_key;
    private Integer status;
    private Long checker_id;
    private String checker_name;
    private Long check_at;
    /**
     * This is a primitive int, so it reads 0 after the no-arg constructor, while every other field
     * starts as null.
     */
    private int upload_flag;

    public BuildingCategoryNecessaryLog() {
    }

    /**
     * Assigns each argument to the field of the same name. Six parameters are Long and five are
     * String, so arguments passed in the wrong position still compile and land in the wrong
     * fields.
     */
    public BuildingCategoryNecessaryLog(Long id, Long project_id, Long task_id, Long area_id, String area_path_and_id, String category_key, String category_path_and_key, String check_item_key, Integer status, Long checker_id, String checker_name, Long check_at, int upload_flag) {
        this.id = id;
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
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (o != null) {
            // Compares the exact runtime class instead of using instanceof, so a subclass instance
            // never equals a plain instance and equals stays symmetric.
            Class clazz = o.getClass();
            if (BuildingCategoryNecessaryLog.class == clazz) {
                BuildingCategoryNecessaryLog other = (BuildingCategoryNecessaryLog) o;
                // Each key field is compared null-safely: two nulls match, one null against a set
                // value is a mismatch, and otherwise the Long or String equals decides.
                if (this.project_id != null ? !this.project_id.equals(other.project_id) : other.project_id != null) {
                    return false;
                }
                if (this.task_id != null ? !this.task_id.equals(other.task_id) : other.task_id != null) {
                    return false;
                }
                if (this.area_id != null ? !this.area_id.equals(other.area_id) : other.area_id != null) {
                    return false;
                }
                if (this.category_key != null ? !this.category_key.equals(other.category_key) : other.category_key != null) {
                    return false;
                }
                // The result of the last key comparison is returned directly, which is reached
                // only after the first four fields have matched.
                if (this.check_item_key != null) {
                    return this.check_item_key.equals(other.check_item_key);
                } else if (other.check_item_key != null) {
                    return false;
                }
                return result;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals checks, in the same order, so equal records
        // always get the same hash, and a null field adds 0. Example: with project_id 1L and the
        // other four null, the result goes 1, 31, 961, 29791 and ends at 923521. Larger values
        // wrap silently in int arithmetic.
        int result = this.project_id != null ? this.project_id.hashCode() : 0;
        result = 31 * result + (this.task_id != null ? this.task_id.hashCode() : 0);
        result = 31 * result + (this.area_id != null ? this.area_id.hashCode() : 0);
        result = 31 * result + (this.category_key != null ? this.category_key.hashCode() : 0);
        result = 31 * result + (this.check_item_key != null ? this.check_item_key.hashCode() : 0);
        return result;
    }

    public Long getArea_id() {
        return area_id;
    }

    /**
     * area_id, category_key, check_item_key, project_id and task_id all feed equals and hashCode.
     * Changing one of them on a record already stored in a hash-based collection leaves it under
     * its old hash, so lookups can miss it.
     */
    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path_and_id() {
        return area_path_and_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public String getCategory_key() {
        return category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCategory_path_and_key() {
        return category_path_and_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public Long getCheck_at() {
        return check_at;
    }

    public void setCheck_at(Long check_at) {
        this.check_at = check_at;
    }

    public String getCheck_item_key() {
        return check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public Long getChecker_id() {
        return checker_id;
    }

    public void setChecker_id(Long checker_id) {
        this.checker_id = checker_id;
    }

    public String getChecker_name() {
        return checker_name;
    }

    public void setChecker_name(String checker_name) {
        this.checker_name = checker_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    /**
     * Returns the boxed value, which is null until set; unboxing a null status into an int throws
     * NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getTask_id() {
        return task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public int getUpload_flag() {
        return upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }
}
