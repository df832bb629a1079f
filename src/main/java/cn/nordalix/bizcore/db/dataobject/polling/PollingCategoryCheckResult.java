/*
 * Stores one check result for a category inside a task: status, pass description, attachment list,
 * timestamps, upload flag and weight. Its string id is formed by buildId from the task id and the
 * category key, so each task and category pair maps to one id. getWeightSafely lets callers do
 * arithmetic on a weight that may be missing. The other members are plain accessors.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

public class PollingCategoryCheckResult {

    /**
     * Expected to be in the buildId form, for example buildId(12L, "A1") gives "12_A1"; the
     * constructor and setter do not enforce this.
     */
    private String id;
    private String category_key;
    private String category_path_and_key;
    private Long task_id;
    private Long project_id;
    /**
     * The boxed Integer and Long fields may be null; only upload_flag is primitive, and it
     * defaults to false.
     */
    private Integer status;
    private String pass_desc;
    /**
     * Held as a single String, not a List; the accessors pass it through without parsing it.
     */
    private String pass_attachment_md5_list;
    private Long update_at;
    private Long client_create_at;
    private Long last_update_user_id;
    private boolean upload_flag;
    /**
     * Boxed, so it may be null; read it with getWeightSafely wherever a number is required.
     */
    private Integer weight;

    /**
     * Takes all thirteen values in declaration order, with id first and weight last.
     */
    public PollingCategoryCheckResult(String id, String category_key, String category_path_and_key, Long task_id, Long project_id, Integer status, String pass_desc, String pass_attachment_md5_list, Long update_at, Long client_create_at, Long last_update_user_id, boolean upload_flag, Integer weight) {
        this.id = id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.task_id = task_id;
        this.project_id = project_id;
        this.status = status;
        this.pass_desc = pass_desc;
        this.pass_attachment_md5_list = pass_attachment_md5_list;
        this.update_at = update_at;
        this.client_create_at = client_create_at;
        this.last_update_user_id = last_update_user_id;
        this.upload_flag = upload_flag;
        this.weight = weight;
    }

    public PollingCategoryCheckResult() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPass_desc() {
        return this.pass_desc;
    }

    public void setPass_desc(String pass_desc) {
        this.pass_desc = pass_desc;
    }

    public String getPass_attachment_md5_list() {
        return this.pass_attachment_md5_list;
    }

    public void setPass_attachment_md5_list(String pass_attachment_md5_list) {
        this.pass_attachment_md5_list = pass_attachment_md5_list;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public Long getLast_update_user_id() {
        return this.last_update_user_id;
    }

    public void setLast_update_user_id(Long last_update_user_id) {
        this.last_update_user_id = last_update_user_id;
    }

    /**
     * Uses a get prefix rather than the usual is prefix for a boolean bean accessor.
     */
    public boolean getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(boolean upload_flag) {
        this.upload_flag = upload_flag;
    }

    public Integer getWeight() {
        return this.weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    /**
     * The weight in percent, 0 when the server sent none.
     */
    public int getWeightSafely() {
        // Unboxes behind a null guard: a weight of 35 returns 35, and a null weight returns 0
        // instead of throwing NullPointerException.
        return weight == null ? 0 : weight;
    }

    /**
     * The key a task's check result of a category is stored under: the task id and the category key.
     */
    public static String buildId(Long taskId, String categoryKey) {
        // Plain string concatenation with no escaping: buildId(12L, "A1") gives "12_A1". A null
        // argument becomes the text "null", so buildId(null, "A1") gives "null_A1".
        return taskId + "_" + categoryKey;
    }
}
