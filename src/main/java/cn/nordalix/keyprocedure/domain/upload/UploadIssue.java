/*
 * Carries one issue log for upload, together with fields about the issue itself, such as area_id,
 * pos_x, pos_y, plan_end_on and repairer_id. Every field has a setter, and only
 * attachment_md5_list, issue_uuid and uuid have getters, so those are the only values other code
 * can read back.
 */
package cn.nordalix.keyprocedure.domain.upload;

/**
 * An issue log, with its issue's place and type, as it is uploaded.
 */
public class UploadIssue {
    /**
     * This is one string rather than a list; whatever separator it holds is chosen by the code
     * that calls the setter.
     */
    private String attachment_md5_list;
    /**
     * issue_uuid and uuid are two separate identifiers, each with its own getter and setter, so
     * one can change without the other.
     */
    private String issue_uuid;
    private String uuid;
    private Long area_id;
    private Long big_task_id;
    private String check_item_code;
    private Long client_create_at;
    /**
     * condition and status are separate Integer fields with no range check here; a value never set
     * stays null.
     */
    private Integer condition;
    private String desc;
    private String drawing_md5;
    /**
     * end_on and plan_end_on are independent Long fields; nothing here relates one to the other or
     * checks their order.
     */
    private Long end_on;
    private String photo_info;
    private Long plan_end_on;
    /**
     * pos_x and pos_y are boxed Integers, so a log without a position can leave both null instead
     * of 0.
     */
    private Integer pos_x;
    private Integer pos_y;
    private Long project_id;
    private Long repairer_id;
    private Long sender_id;
    private Integer status;
    private Long task_id;
    /**
     * typ is stored as given, and this class neither maps it to a name nor checks its range.
     */
    private Integer typ;

    public String getAttachment_md5_list() {
        return attachment_md5_list;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public String getIssue_uuid() {
        return issue_uuid;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public void setBig_task_id(Long big_task_id) {
        this.big_task_id = big_task_id;
    }

    public void setCheck_item_code(String check_item_code) {
        this.check_item_code = check_item_code;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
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

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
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

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }
}
