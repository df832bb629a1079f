/*
 * Stores one photo entry by its md5, together with a task, a use flag, an issue uuid, a category
 * key and path, and a creation time, all through plain accessors.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

public class PollingPhotoDispatch {

    /**
     * The constructor and setter take any String, null included, and nothing here checks its form.
     */
    private String md5;
    private Long task_id;
    private boolean use;
    /**
     * issueUuid is in camelCase while the other fields use underscores, so its accessors are
     * getIssueUuid and setIssueUuid.
     */
    private String issueUuid;
    private String category_key;
    /**
     * Its accessors carry the same spelling: getCategorty_path_and_key and
     * setCategorty_path_and_key.
     */
    private String categorty_path_and_key;
    /**
     * A boxed Long, so it may be null; use is the only primitive field, and it starts false.
     */
    private Long create_at;

    public PollingPhotoDispatch(String md5, Long task_id, boolean use, String issueUuid, String category_key, String categorty_path_and_key, Long create_at) {
        this.md5 = md5;
        this.task_id = task_id;
        this.use = use;
        this.issueUuid = issueUuid;
        this.category_key = category_key;
        this.categorty_path_and_key = categorty_path_and_key;
        this.create_at = create_at;
    }

    public PollingPhotoDispatch() {
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public boolean getUse() {
        return this.use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public String getIssueUuid() {
        return this.issueUuid;
    }

    public void setIssueUuid(String issueUuid) {
        this.issueUuid = issueUuid;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCategorty_path_and_key() {
        return this.categorty_path_and_key;
    }

    public void setCategorty_path_and_key(String categorty_path_and_key) {
        this.categorty_path_and_key = categorty_path_and_key;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }
}
