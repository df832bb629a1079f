/*
 * Holds one log entry for an issue: sender, status, description, area, attachment and audio
 * strings, planned and actual end, drawing position, repairer and followers, condition and
 * timestamps. PollingIssue.getIssueLogs loads lists of this type through PollingIssueLogDao, keyed
 * by the issue's uuid. The class itself only stores values through its constructor and accessors.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

public class PollingIssueLog {

    /**
     * Identifies this entry itself; the owning issue's uuid is held separately in issue_uuid.
     */
    private String uuid;
    private Long project_id;
    private Long task_id;
    /**
     * Holds the owning issue's uuid; the constructor and setter accept any String, null included.
     */
    private String issue_uuid;
    private Long sender_id;
    /**
     * Boxed like most fields, so unboxing a null status, condition or position into an int throws
     * NullPointerException.
     */
    private Integer status;
    private String desc;
    private Long area_id;
    /**
     * Each is kept as one String, not a List, and nothing here splits or validates them.
     */
    private String attachment_md5_list;
    private String audio_md5_list;
    /**
     * Both end times are boxed Longs and may be null, unlike delete_at below.
     */
    private Long plan_end_on;
    private Long end_on;
    private String drawing_md5;
    private Integer pos_x;
    private Integer pos_y;
    private Long repairer_id;
    private String repairer_follower_ids;
    private Integer condition;
    private Long create_time;
    /**
     * A primitive long, unlike PollingIssue's boxed delete_at. It reads 0 when never set and
     * cannot hold null, so passing a null Long into the constructor or the setter throws
     * NullPointerException on unboxing.
     */
    private long delete_at;
    /**
     * A primitive flag that is false until set; it is read through getUpload_flag rather than an
     * is-prefixed getter.
     */
    private boolean upload_flag;

    /**
     * Takes all 21 values in declaration order. Many of the adjacent Long and String parameters
     * still compile when swapped, so the order matters when calling it.
     */
    public PollingIssueLog(String uuid, Long project_id, Long task_id, String issue_uuid, Long sender_id, Integer status, String desc, Long area_id, String attachment_md5_list, String audio_md5_list, Long plan_end_on, Long end_on, String drawing_md5, Integer pos_x, Integer pos_y, Long repairer_id, String repairer_follower_ids, Integer condition, Long create_time, long delete_at, boolean upload_flag) {
        this.uuid = uuid;
        this.project_id = project_id;
        this.task_id = task_id;
        this.issue_uuid = issue_uuid;
        this.sender_id = sender_id;
        this.status = status;
        this.desc = desc;
        this.area_id = area_id;
        this.attachment_md5_list = attachment_md5_list;
        this.audio_md5_list = audio_md5_list;
        this.plan_end_on = plan_end_on;
        this.end_on = end_on;
        this.drawing_md5 = drawing_md5;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.repairer_id = repairer_id;
        this.repairer_follower_ids = repairer_follower_ids;
        this.condition = condition;
        this.create_time = create_time;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
    }

    /**
     * Leaves the references null, delete_at at 0 and upload_flag false until they are set.
     */
    public PollingIssueLog() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getAttachment_md5_list() {
        return this.attachment_md5_list;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public String getAudio_md5_list() {
        return this.audio_md5_list;
    }

    public void setAudio_md5_list(String audio_md5_list) {
        this.audio_md5_list = audio_md5_list;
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

    public Long getRepairer_id() {
        return this.repairer_id;
    }

    public void setRepairer_id(Long repairer_id) {
        this.repairer_id = repairer_id;
    }

    public String getRepairer_follower_ids() {
        return this.repairer_follower_ids;
    }

    public void setRepairer_follower_ids(String repairer_follower_ids) {
        this.repairer_follower_ids = repairer_follower_ids;
    }

    public Integer getCondition() {
        return this.condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public Long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the primitive directly, so callers see 0 rather than null for an entry whose
     * delete_at was never set.
     */
    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public boolean getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(boolean upload_flag) {
        this.upload_flag = upload_flag;
    }
}
