/*
 * Plain mutable bean for one photo classification record. It holds an md5 string, a category class
 * number, a category key and path, a check item key, a task id, a create_at value and a sync flag.
 * Values come in through the all-field constructor or the setters and go out through the getters.
 * No method validates, derives or links the fields, so callers must keep them consistent with each
 * other.
 */
package cn.nordalix.bizcore.db.dataobject.assessment;

public class AssessmentPhotoClassifyInfo {

    private String md5;
    /**
     * Boxed Integer rather than int, so it can be null, and the no-argument constructor leaves it
     * null.
     */
    private Integer category_cls;
    private String category_key;
    private String category_path;
    private String check_item_key;
    private Long task_id;
    private Long create_at;
    /**
     * Boolean rather than boolean, so it has three states: true, false, and null when never set.
     */
    private Boolean sync_flag;

    /**
     * Each argument is assigned to the field of the same name, in declaration order. Swapping two
     * String arguments, such as category_key and category_path, still compiles but stores them in
     * the wrong fields.
     */
    public AssessmentPhotoClassifyInfo(String md5, Integer category_cls, String category_key, String category_path, String check_item_key, Long task_id, Long create_at, Boolean sync_flag) {
        this.md5 = md5;
        this.category_cls = category_cls;
        this.category_key = category_key;
        this.category_path = category_path;
        this.check_item_key = check_item_key;
        this.task_id = task_id;
        this.create_at = create_at;
        this.sync_flag = sync_flag;
    }

    /**
     * Every field is a reference type, so all of them start null until the setters fill them.
     */
    public AssessmentPhotoClassifyInfo() {
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getCategory_cls() {
        return this.category_cls;
    }

    public void setCategory_cls(Integer category_cls) {
        this.category_cls = category_cls;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCategory_path() {
        return this.category_path;
    }

    public void setCategory_path(String category_path) {
        this.category_path = category_path;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public Boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(Boolean sync_flag) {
        this.sync_flag = sync_flag;
    }
}
