/*
 * Carries one complete record log for upload. The setters fill each field, and only
 * attachment_md5_list, parent_uuid and uuid have getters, so those three are the only values other
 * code can read back or change after the object is built.
 */
package cn.nordalix.keyprocedure.domain.upload;

/**
 * A complete record log as it is uploaded.
 */
public class UploadCompleteRecord {
    /**
     * This is a single string, not a collection, so joining several checksums into it is left to
     * the code that sets it.
     */
    private String attachment_md5_list;
    /**
     * Kept apart from uuid, so the object carries two identifiers: its own and the one held here.
     */
    private String parent_uuid;
    private String uuid;
    private Long big_task_id;
    private String category_key;
    private String check_item_code;
    private Long client_create_at;
    private String desc;
    private String photo_info;
    private Long project_id;
    private Integer role_type;
    private Long sender_id;
    private Long task_id;

    public String getAttachment_md5_list() {
        return attachment_md5_list;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public String getParent_uuid() {
        return parent_uuid;
    }

    public void setParent_uuid(String parent_uuid) {
        this.parent_uuid = parent_uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Setters store the given value without any check. Every field is a boxed type or a String, so
     * null is accepted and kept.
     */
    public void setBig_task_id(Long big_task_id) {
        this.big_task_id = big_task_id;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCheck_item_code(String check_item_code) {
        this.check_item_code = check_item_code;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }
}
