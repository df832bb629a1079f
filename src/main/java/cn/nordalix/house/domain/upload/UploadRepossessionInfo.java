/*
 * Holds the fields of one repossession record as a mutable bean, with a getter and setter for each
 * field and no logic beyond storing and returning values. Most fields use boxed types (Long,
 * Integer, Boolean, String or List) and so start as null. area_id, project_id and task_id are
 * primitive long and repossessionId is a transient long, so those four start at 0. repossessionId
 * is the only transient field, so a serializer that honors that modifier writes every field except
 * that one.
 */
package cn.nordalix.house.domain.upload;

import java.util.List;

public class UploadRepossessionInfo {

    /**
     * Marked transient and named in camelCase, unlike the snake_case fields, so serializers that
     * skip transient fields leave this value out.
     */
    private transient long repossessionId;
    private String uuid;
    /**
     * Boxed, so null marks a value that was never set, unlike the primitive area_id below.
     */
    private Long expect_date;
    /**
     * A primitive long, so it reads 0 until set, and an unset value cannot be told apart from an
     * explicit 0.
     */
    private long area_id;
    private long project_id;
    /**
     * The three Integer status fields each start as null and are set independently of one another;
     * nothing here checks their ranges.
     */
    private Integer repossession_status;
    private Integer repair_status;
    private Integer sign_status;
    private long task_id;
    /**
     * Boxed Boolean. If it was never set, code such as if (getHas_take_key()) unboxes null and
     * throws NullPointerException.
     */
    private Boolean has_take_key;
    private Integer trust_key_count;
    private String sign_md5_list;
    private String repair_sign_md5_list;
    private String accompany_sign_md5_list;
    private String remark;
    private Integer category_cls;
    /**
     * Each of the five Long client_update_at fields starts as null and changes only through its
     * own setter; no setter touches another field.
     */
    private Long key_client_update_at;
    private Long repair_client_update_at;
    private Long sign_client_update_at;
    private Long status_client_update_at;
    private Long accompany_sign_client_update_at;
    private Integer report_type;
    private String area_path_and_id;
    private String sign_comment;
    /**
     * Stores whatever list reference is set and is null until then.
     */
    private List<UploadMeterRecord> meter_record;

    public long getRepossessionId() {
        return repossessionId;
    }

    public void setRepossessionId(long repossessionId) {
        this.repossessionId = repossessionId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getExpect_date() {
        // Returns null if the value was never set, so assigning the result straight to a long
        // throws NullPointerException.
        return expect_date;
    }

    public void setExpect_date(Long expect_date) {
        this.expect_date = expect_date;
    }

    public long getArea_id() {
        // Returns 0 when the value was never set.
        return area_id;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public long getProject_id() {
        return project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public Integer getRepossession_status() {
        return repossession_status;
    }

    public void setRepossession_status(Integer repossession_status) {
        this.repossession_status = repossession_status;
    }

    public Integer getRepair_status() {
        return repair_status;
    }

    public void setRepair_status(Integer repair_status) {
        this.repair_status = repair_status;
    }

    public Integer getSign_status() {
        return sign_status;
    }

    public void setSign_status(Integer sign_status) {
        this.sign_status = sign_status;
    }

    public long getTask_id() {
        return task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public Boolean getHas_take_key() {
        return has_take_key;
    }

    public void setHas_take_key(Boolean has_take_key) {
        this.has_take_key = has_take_key;
    }

    public Integer getTrust_key_count() {
        // Returns null when unset; unboxing it to int, as in int n = getTrust_key_count(), throws
        // NullPointerException.
        return trust_key_count;
    }

    public void setTrust_key_count(Integer trust_key_count) {
        this.trust_key_count = trust_key_count;
    }

    public String getSign_md5_list() {
        return sign_md5_list;
    }

    public void setSign_md5_list(String sign_md5_list) {
        this.sign_md5_list = sign_md5_list;
    }

    public String getRepair_sign_md5_list() {
        return repair_sign_md5_list;
    }

    public void setRepair_sign_md5_list(String repair_sign_md5_list) {
        this.repair_sign_md5_list = repair_sign_md5_list;
    }

    public String getAccompany_sign_md5_list() {
        return accompany_sign_md5_list;
    }

    public void setAccompany_sign_md5_list(String accompany_sign_md5_list) {
        this.accompany_sign_md5_list = accompany_sign_md5_list;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getCategory_cls() {
        return category_cls;
    }

    public void setCategory_cls(Integer category_cls) {
        this.category_cls = category_cls;
    }

    public Long getKey_client_update_at() {
        return key_client_update_at;
    }

    public void setKey_client_update_at(Long key_client_update_at) {
        this.key_client_update_at = key_client_update_at;
    }

    public Long getRepair_client_update_at() {
        return repair_client_update_at;
    }

    public void setRepair_client_update_at(Long repair_client_update_at) {
        this.repair_client_update_at = repair_client_update_at;
    }

    public Long getSign_client_update_at() {
        return sign_client_update_at;
    }

    public void setSign_client_update_at(Long sign_client_update_at) {
        this.sign_client_update_at = sign_client_update_at;
    }

    public Long getStatus_client_update_at() {
        return status_client_update_at;
    }

    public void setStatus_client_update_at(Long status_client_update_at) {
        this.status_client_update_at = status_client_update_at;
    }

    public Long getAccompany_sign_client_update_at() {
        return accompany_sign_client_update_at;
    }

    public void setAccompany_sign_client_update_at(Long accompany_sign_client_update_at) {
        this.accompany_sign_client_update_at = accompany_sign_client_update_at;
    }

    public Integer getReport_type() {
        return report_type;
    }

    public void setReport_type(Integer report_type) {
        this.report_type = report_type;
    }

    public String getArea_path_and_id() {
        return area_path_and_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public String getSign_comment() {
        return sign_comment;
    }

    public void setSign_comment(String sign_comment) {
        this.sign_comment = sign_comment;
    }

    public List<UploadMeterRecord> getMeter_record() {
        // Returns the stored list itself rather than a copy, so changes a caller makes to it are
        // seen by every holder of this object.
        return meter_record;
    }

    public void setMeter_record(List<UploadMeterRecord> meter_record) {
        // Keeps the caller's reference rather than a copy, so later edits to that list change this
        // record's meter records too.
        this.meter_record = meter_record;
    }
}
