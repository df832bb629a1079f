/*
 * Holds one issue log row as a plain data object: boxed fields, two primitive flags, an all-fields
 * constructor, an empty constructor, and a getter and setter for each field. It holds no
 * DaoSession and has no relation methods, so it cannot load related rows itself. Lists of this
 * type are what KeyProIssue.getIssueLogs fetches and caches. Every method only stores or returns a
 * single field.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

public class KeyProIssueLog {

    /**
     * Unlike KeyProIssue, this class has no Long id field, so uuid is the first constructor
     * argument.
     */
    private String uuid;
    private Long big_task_id;
    private Long task_id;
    /**
     * Same type as KeyProIssue.uuid, the value getIssueLogs passes to its query. Here the field is
     * only stored and returned.
     */
    private String issue_uuid;
    private Long sender_id;
    private String desc;
    private Integer typ;
    private Integer status;
    private String attachment_md5_list;
    private String photo_info;
    private Long inspection_lot_id;
    private Long plan_end_on;
    private Long end_on;
    private Long repairer_id;
    private Integer condition;
    private String check_item_code;
    private String drawing_md5;
    private Integer pos_x;
    private Integer pos_y;
    private Long area_id;
    private Long client_create_at;
    private Long create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * Primitive, so it defaults to 0 and can never be null, unlike the boxed fields above it.
     */
    private int upload_flag;
    /**
     * Primitive, so it defaults to false, and getSync_flag never returns null.
     */
    private boolean sync_flag;

    /**
     * Parameter order differs from KeyProIssue: there is no id, issue_uuid comes fourth, and
     * area_id sits near the end. Copying arguments between the two constructors by position would
     * misassign values. Neighbouring same-typed arguments such as pos_x/pos_y or client_create_at,
     * create_at, update_at and delete_at can be swapped without a compile error.
     */
    public KeyProIssueLog(String uuid, Long big_task_id, Long task_id, String issue_uuid, Long sender_id, String desc, Integer typ, Integer status, String attachment_md5_list, String photo_info, Long inspection_lot_id, Long plan_end_on, Long end_on, Long repairer_id, Integer condition, String check_item_code, String drawing_md5, Integer pos_x, Integer pos_y, Long area_id, Long client_create_at, Long create_at, Long update_at, Long delete_at, int upload_flag, boolean sync_flag) {
        this.uuid = uuid;
        this.big_task_id = big_task_id;
        this.task_id = task_id;
        this.issue_uuid = issue_uuid;
        this.sender_id = sender_id;
        this.desc = desc;
        this.typ = typ;
        this.status = status;
        this.attachment_md5_list = attachment_md5_list;
        this.photo_info = photo_info;
        this.inspection_lot_id = inspection_lot_id;
        this.plan_end_on = plan_end_on;
        this.end_on = end_on;
        this.repairer_id = repairer_id;
        this.condition = condition;
        this.check_item_code = check_item_code;
        this.drawing_md5 = drawing_md5;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.area_id = area_id;
        this.client_create_at = client_create_at;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    /**
     * Leaves all reference fields null, upload_flag at 0 and sync_flag at false. Each value must
     * then be set through the setters.
     */
    public KeyProIssueLog() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getBig_task_id() {
        return this.big_task_id;
    }

    public void setBig_task_id(Long big_task_id) {
        this.big_task_id = big_task_id;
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

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getTyp() {
        return this.typ;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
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

    public Long getInspection_lot_id() {
        return this.inspection_lot_id;
    }

    public void setInspection_lot_id(Long inspection_lot_id) {
        this.inspection_lot_id = inspection_lot_id;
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

    public String getCheck_item_code() {
        return this.check_item_code;
    }

    public void setCheck_item_code(String check_item_code) {
        this.check_item_code = check_item_code;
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

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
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

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    /**
     * Changes only this object's field. Nothing in this class writes the value to storage, so a
     * DAO must save the object for the change to persist.
     */
    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }
}
