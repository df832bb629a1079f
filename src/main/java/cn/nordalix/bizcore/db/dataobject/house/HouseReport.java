/*
 * Holds one report for an area within a project task: owner details, key handover, several
 * signature records, repair state, a remark, an expected date, overall and repossession check
 * statuses, timestamps, a category class and an upload flag. Most parts keep their own
 * *_client_update_at value beside them, so each part carries its own time. clone makes the copy
 * the existing comment describes. Every field is primitive, boxed or String, so changing one copy
 * through a setter never affects the other.
 */
package cn.nordalix.bizcore.db.dataobject.house;

public class HouseReport implements Cloneable {

    /**
     * id is a boxed Long and reads null until set, while project_id, task_id and area_id below are
     * primitive longs that read 0 instead of null.
     */
    private Long id;
    private long project_id;
    private long task_id;
    private long area_id;
    /**
     * area_path_and_id is one String, area_id is held separately, and nothing here keeps the two
     * consistent.
     */
    private String area_path_and_id;
    private String house_owner_name;
    private String house_owner_phone;
    /**
     * has_take_key is a Boolean with three states: true, false, and null when unset. Using it in
     * an if, or assigning it to a boolean, while it is null throws NullPointerException.
     */
    private Boolean has_take_key;
    /**
     * Integer counts and statuses here, such as trust_key_count, sign_status and repair_status,
     * may be null, so check them before unboxing to int.
     */
    private Integer trust_key_count;
    private Long key_client_update_at;
    private Integer sign_status;
    private String sign_comment;
    /**
     * sign_md5_list, accompany_sign_md5_list and repair_sign_md5_list are each a single String
     * rather than a List, unlike the media list in HouseIssueLog, so any splitting into entries
     * happens outside this class.
     */
    private String sign_md5_list;
    /**
     * No setter touches any timestamp. Code that changes sign_status or sign_md5_list has to set
     * sign_client_update_at itself if the time should follow.
     */
    private Long sign_client_update_at;
    private String accompany_sign_md5_list;
    private Long accompany_sign_client_update_at;
    private Integer repair_status;
    private String repair_sign_md5_list;
    private Long repair_client_update_at;
    private String remark;
    private Long expect_date;
    private Integer status;
    /**
     * status and repossession_check_status each have their own client update time,
     * status_client_update_at and repossession_check_status_client_update_at. As with the
     * signatures, no setter updates those times.
     */
    private Integer repossession_check_status;
    private Long repossession_check_status_client_update_at;
    private Long status_client_update_at;
    /**
     * updated and deleted are boxed Longs, separate from the per-part client times, and deleted
     * reads null when unset.
     */
    private Long updated;
    private Long deleted;
    private Integer category_cls;
    /**
     * upload_flag is a primitive int and is 0 by default.
     */
    private int upload_flag;

    /**
     * Twenty-nine arguments fill the fields in declaration order. project_id, task_id and area_id
     * take long, so passing a null Long there throws NullPointerException on unboxing. Same-typed
     * neighbours, such as the owner name and phone, or the four Longs from
     * repossession_check_status_client_update_at to deleted, compile when swapped and put values
     * in the wrong fields without warning.
     */
    public HouseReport(Long id, long project_id, long task_id, long area_id, String area_path_and_id, String house_owner_name, String house_owner_phone, Boolean has_take_key, Integer trust_key_count, Long key_client_update_at, Integer sign_status, String sign_comment, String sign_md5_list, Long sign_client_update_at, String accompany_sign_md5_list, Long accompany_sign_client_update_at, Integer repair_status, String repair_sign_md5_list, Long repair_client_update_at, String remark, Long expect_date, Integer status, Integer repossession_check_status, Long repossession_check_status_client_update_at, Long status_client_update_at, Long updated, Long deleted, Integer category_cls, int upload_flag) {
        this.id = id;
        this.project_id = project_id;
        this.task_id = task_id;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.house_owner_name = house_owner_name;
        this.house_owner_phone = house_owner_phone;
        this.has_take_key = has_take_key;
        this.trust_key_count = trust_key_count;
        this.key_client_update_at = key_client_update_at;
        this.sign_status = sign_status;
        this.sign_comment = sign_comment;
        this.sign_md5_list = sign_md5_list;
        this.sign_client_update_at = sign_client_update_at;
        this.accompany_sign_md5_list = accompany_sign_md5_list;
        this.accompany_sign_client_update_at = accompany_sign_client_update_at;
        this.repair_status = repair_status;
        this.repair_sign_md5_list = repair_sign_md5_list;
        this.repair_client_update_at = repair_client_update_at;
        this.remark = remark;
        this.expect_date = expect_date;
        this.status = status;
        this.repossession_check_status = repossession_check_status;
        this.repossession_check_status_client_update_at = repossession_check_status_client_update_at;
        this.status_client_update_at = status_client_update_at;
        this.updated = updated;
        this.deleted = deleted;
        this.category_cls = category_cls;
        this.upload_flag = upload_flag;
    }

    /**
     * The no-arg constructor leaves reference fields null and sets the three long ids and
     * upload_flag to 0.
     */
    public HouseReport() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProject_id() {
        return this.project_id;
    }

    /**
     * Takes a primitive long, so calling it with a null Long throws NullPointerException during
     * unboxing.
     */
    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path_and_id() {
        return this.area_path_and_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public String getHouse_owner_name() {
        return this.house_owner_name;
    }

    public void setHouse_owner_name(String house_owner_name) {
        this.house_owner_name = house_owner_name;
    }

    public String getHouse_owner_phone() {
        return this.house_owner_phone;
    }

    public void setHouse_owner_phone(String house_owner_phone) {
        this.house_owner_phone = house_owner_phone;
    }

    public Boolean getHas_take_key() {
        return this.has_take_key;
    }

    public void setHas_take_key(Boolean has_take_key) {
        this.has_take_key = has_take_key;
    }

    public Integer getTrust_key_count() {
        return this.trust_key_count;
    }

    public void setTrust_key_count(Integer trust_key_count) {
        this.trust_key_count = trust_key_count;
    }

    public Long getKey_client_update_at() {
        return this.key_client_update_at;
    }

    public void setKey_client_update_at(Long key_client_update_at) {
        this.key_client_update_at = key_client_update_at;
    }

    public Integer getSign_status() {
        return this.sign_status;
    }

    public void setSign_status(Integer sign_status) {
        this.sign_status = sign_status;
    }

    public String getSign_comment() {
        return this.sign_comment;
    }

    public void setSign_comment(String sign_comment) {
        this.sign_comment = sign_comment;
    }

    public String getSign_md5_list() {
        return this.sign_md5_list;
    }

    public void setSign_md5_list(String sign_md5_list) {
        this.sign_md5_list = sign_md5_list;
    }

    public Long getSign_client_update_at() {
        return this.sign_client_update_at;
    }

    public void setSign_client_update_at(Long sign_client_update_at) {
        this.sign_client_update_at = sign_client_update_at;
    }

    public String getAccompany_sign_md5_list() {
        return this.accompany_sign_md5_list;
    }

    public void setAccompany_sign_md5_list(String accompany_sign_md5_list) {
        this.accompany_sign_md5_list = accompany_sign_md5_list;
    }

    public Long getAccompany_sign_client_update_at() {
        return this.accompany_sign_client_update_at;
    }

    public void setAccompany_sign_client_update_at(Long accompany_sign_client_update_at) {
        this.accompany_sign_client_update_at = accompany_sign_client_update_at;
    }

    public Integer getRepair_status() {
        return this.repair_status;
    }

    public void setRepair_status(Integer repair_status) {
        this.repair_status = repair_status;
    }

    public String getRepair_sign_md5_list() {
        return this.repair_sign_md5_list;
    }

    public void setRepair_sign_md5_list(String repair_sign_md5_list) {
        this.repair_sign_md5_list = repair_sign_md5_list;
    }

    public Long getRepair_client_update_at() {
        return this.repair_client_update_at;
    }

    public void setRepair_client_update_at(Long repair_client_update_at) {
        this.repair_client_update_at = repair_client_update_at;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getExpect_date() {
        return this.expect_date;
    }

    public void setExpect_date(Long expect_date) {
        this.expect_date = expect_date;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRepossession_check_status() {
        return this.repossession_check_status;
    }

    public void setRepossession_check_status(Integer repossession_check_status) {
        this.repossession_check_status = repossession_check_status;
    }

    public Long getRepossession_check_status_client_update_at() {
        return this.repossession_check_status_client_update_at;
    }

    public void setRepossession_check_status_client_update_at(Long repossession_check_status_client_update_at) {
        this.repossession_check_status_client_update_at = repossession_check_status_client_update_at;
    }

    public Long getStatus_client_update_at() {
        return this.status_client_update_at;
    }

    public void setStatus_client_update_at(Long status_client_update_at) {
        this.status_client_update_at = status_client_update_at;
    }

    public Long getUpdated() {
        return this.updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Long deleted) {
        this.deleted = deleted;
    }

    public Integer getCategory_cls() {
        return this.category_cls;
    }

    public void setCategory_cls(Integer category_cls) {
        this.category_cls = category_cls;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    /**
     * A field-by-field copy (the report screen keeps one as the baseline its edits are compared with).
     */
    @Override
    public HouseReport clone() {
        // Object.clone copies every field value. All fields are primitives, boxed numbers, Boolean
        // or String, none of which can change, so the copy shares no changeable state with the
        // original. A mutable field such as a list, if added, would be shared by both.
        try {
            return (HouseReport) super.clone();
        } catch (CloneNotSupportedException e) {
            // This path cannot be reached while the class implements Cloneable. Turning the
            // checked exception into an AssertionError lets this override drop the throws clause
            // that HouseIssueDetail keeps.
            throw new AssertionError(e);
        }
    }
}
