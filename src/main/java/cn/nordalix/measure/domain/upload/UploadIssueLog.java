/*
 * Plain data holder for one issue record in an upload: twenty-three private fields, each read and
 * written only through a matching snake_case getter and setter, such as getArea_id, with no
 * validation, defaults or logic in between. Every field is a boxed type or a String, so a record
 * built with the default constructor returns null from each getter until the matching setter runs.
 * photo_info is the one field marked transient.
 */
package cn.nordalix.measure.domain.upload;

/**
 * 上传 Issue 记录
 */
public class UploadIssueLog {

    /**
     * Boxed Long and Integer fields use null to mean "not set"; unboxing one into a primitive
     * before its setter has run throws NullPointerException.
     */
    private Long area_id;
    /**
     * Holds the attachment checksums as one String rather than a collection, so any split into
     * separate entries is done by the code that fills or reads this field.
     */
    private String attachment_md5_list;
    private String category_key;
    private Integer check_status;
    private Long client_create_at;
    private Integer close_status;
    private Long close_user;
    private Integer condition;
    private String desc;
    private String drawing_md5;
    private Long end_on;
    private String issue_uuid;
    private Long list_id;
    private Long plan_end_on;
    private Long repairer_id;
    private Long sender_id;
    private Integer status;
    private Integer typ;
    private String uuid;
    private String zone_uuid;
    /**
     * pos_x and pos_y are separate Integer fields, so either may be left null; nothing here
     * requires the two to be set together.
     */
    private Integer pos_x;
    private Integer pos_y;

    /**
     * The transient modifier keeps photo_info out of Java serialization and out of any serializer
     * that honours that modifier, so unlike every other field here it lives only on the in-memory
     * object.
     */
    private transient String photo_info;

    public Long getArea_id() {
        return area_id;
    }

    public String getAttachment_md5_list() {
        return attachment_md5_list;
    }

    public String getCategory_key() {
        return category_key;
    }

    public Integer getCheck_status() {
        return check_status;
    }

    public Long getClient_create_at() {
        return client_create_at;
    }

    public Integer getClose_status() {
        return close_status;
    }

    public Long getClose_user() {
        return close_user;
    }

    public Integer getCondition() {
        return condition;
    }

    public String getDesc() {
        return desc;
    }

    public String getDrawing_md5() {
        return drawing_md5;
    }

    public Long getEnd_on() {
        return end_on;
    }

    public String getIssue_uuid() {
        return issue_uuid;
    }

    public Long getList_id() {
        return list_id;
    }

    public String getPhoto_info() {
        return photo_info;
    }

    public Long getPlan_end_on() {
        return plan_end_on;
    }

    public Integer getPos_x() {
        return pos_x;
    }

    public Integer getPos_y() {
        return pos_y;
    }

    public Long getRepairer_id() {
        return repairer_id;
    }

    public Long getSender_id() {
        return sender_id;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTyp() {
        return typ;
    }

    public String getUuid() {
        return uuid;
    }

    public String getZone_uuid() {
        return zone_uuid;
    }

    /**
     * Each setter in this class assigns its argument as is, accepting null and any value with no
     * range checks.
     */
    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCheck_status(Integer check_status) {
        this.check_status = check_status;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public void setClose_status(Integer close_status) {
        this.close_status = close_status;
    }

    public void setClose_user(Long close_user) {
        this.close_user = close_user;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public void setEnd_on(Long end_on) {
        this.end_on = end_on;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    public void setList_id(Long list_id) {
        this.list_id = list_id;
    }

    /**
     * Setting photo_info changes no other field; nothing here derives it from drawing_md5 or
     * attachment_md5_list.
     */
    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public void setPos_x(Integer pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(Integer pos_y) {
        this.pos_y = pos_y;
    }

    public void setRepairer_id(Long repairer_id) {
        this.repairer_id = repairer_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setZone_uuid(String zone_uuid) {
        this.zone_uuid = zone_uuid;
    }
}
