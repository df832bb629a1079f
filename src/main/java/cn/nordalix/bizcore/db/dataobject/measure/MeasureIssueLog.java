/*
 * Holds one issue log record as plain fields. The full constructor sets every field at once. The
 * no-argument constructor leaves every field at its Java default, and each getter and setter pair
 * reads or replaces one field with no checks or conversion. Times, ids and codes are boxed Long or
 * Integer, so a missing value stays null. upload_flag and sync_flag are primitives that always
 * hold a value. Fields such as attachment_md5_list and photo_info are single strings, and this
 * class never splits or parses them.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

/**
 * equals and hashCode are not overridden, so two instances with the same field values are still
 * unequal and compare by identity.
 */
public class MeasureIssueLog {

    /**
     * Set only through the constructor or setUuid; this class neither generates nor validates it.
     */
    private String uuid;
    private Long task_id;
    /**
     * zone_uuid and issue_uuid refer to other records by string, unlike task_id and sender_id,
     * which are numeric.
     */
    private String zone_uuid;
    private String issue_uuid;
    private Long sender_id;
    private String desc;
    private Integer type;
    private Integer status;
    /**
     * A single String despite the plural name; how entries are separated inside it is left to the
     * code that writes it.
     */
    private String attachment_md5_list;
    private String photo_info;
    /**
     * Boxed, so an unset time is null rather than 0; code that unboxes plan_end_on or end_on into
     * a long must check for null first or it gets a NullPointerException.
     */
    private Long plan_end_on;
    private Long end_on;
    private Long repairer_id;
    private Integer condition;
    private String drawing_md5;
    /**
     * pos_x and pos_y are nullable independently, so a reader needs both non-null before using
     * them as a position.
     */
    private Integer pos_x;
    private Integer pos_y;
    private Long area_id;
    private Integer close_status;
    private Long close_user;
    private Long close_time;
    private Integer check_status;
    private Long client_create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * Primitive int, so the no-argument constructor leaves it at 0, and it can never be null,
     * unlike the boxed fields above.
     */
    private int upload_flag;
    /**
     * Primitive boolean, false until set.
     */
    private boolean sync_flag;

    /**
     * Takes the fields in declaration order. Many neighbouring parameters share a type, such as
     * update_at and delete_at, or pos_x and pos_y, so two swapped arguments still compile and
     * callers must follow this order exactly.
     */
    public MeasureIssueLog(String uuid, Long task_id, String zone_uuid, String issue_uuid, Long sender_id, String desc, Integer type, Integer status, String attachment_md5_list, String photo_info, Long plan_end_on, Long end_on, Long repairer_id, Integer condition, String drawing_md5, Integer pos_x, Integer pos_y, Long area_id, Integer close_status, Long close_user, Long close_time, Integer check_status, Long client_create_at, Long update_at, Long delete_at, int upload_flag, boolean sync_flag) {
        this.uuid = uuid;
        this.task_id = task_id;
        this.zone_uuid = zone_uuid;
        this.issue_uuid = issue_uuid;
        this.sender_id = sender_id;
        this.desc = desc;
        this.type = type;
        this.status = status;
        this.attachment_md5_list = attachment_md5_list;
        this.photo_info = photo_info;
        this.plan_end_on = plan_end_on;
        this.end_on = end_on;
        this.repairer_id = repairer_id;
        this.condition = condition;
        this.drawing_md5 = drawing_md5;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.area_id = area_id;
        this.close_status = close_status;
        this.close_user = close_user;
        this.close_time = close_time;
        this.check_status = check_status;
        this.client_create_at = client_create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    /**
     * Leaves all boxed fields null, upload_flag 0 and sync_flag false, so callers fill the object
     * through the setters.
     */
    public MeasureIssueLog() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getZone_uuid() {
        return this.zone_uuid;
    }

    public void setZone_uuid(String zone_uuid) {
        this.zone_uuid = zone_uuid;
    }

    public String getIssue_uuid() {
        return this.issue_uuid;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    public Long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAttachment_md5_list() {
        return this.attachment_md5_list;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public String getPhoto_info() {
        return this.photo_info;
    }

    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public Long getEnd_on() {
        return this.end_on;
    }

    public void setEnd_on(Long end_on) {
        this.end_on = end_on;
    }

    public Long getRepairer_id() {
        return this.repairer_id;
    }

    public void setRepairer_id(Long repairer_id) {
        this.repairer_id = repairer_id;
    }

    public Integer getCondition() {
        return this.condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public String getDrawing_md5() {
        return this.drawing_md5;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public Integer getPos_x() {
        return this.pos_x;
    }

    public void setPos_x(Integer pos_x) {
        this.pos_x = pos_x;
    }

    public Integer getPos_y() {
        return this.pos_y;
    }

    public void setPos_y(Integer pos_y) {
        this.pos_y = pos_y;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Integer getClose_status() {
        return this.close_status;
    }

    public void setClose_status(Integer close_status) {
        this.close_status = close_status;
    }

    public Long getClose_user() {
        return this.close_user;
    }

    public void setClose_user(Long close_user) {
        this.close_user = close_user;
    }

    public Long getClose_time() {
        return this.close_time;
    }

    public void setClose_time(Long close_time) {
        this.close_time = close_time;
    }

    public Integer getCheck_status() {
        return this.check_status;
    }

    public void setCheck_status(Integer check_status) {
        this.check_status = check_status;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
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

    /**
     * Returns the primitive directly, so there is no null case to handle here.
     */
    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }
}
