/*
 * Mutable record of one issue. It holds a uuid and server id, task and check item identifiers with
 * names, a description, attachments both as a string and as a url list, the responsible person, a
 * planned end, three int status codes, timestamps and an upload flag. Besides accessors it offers
 * clone(), which returns a field-by-field copy typed as RoutingIssue.
 */
package cn.nordalix.bizcore.db.dataobject.routing;

import java.util.List;

public class RoutingIssue implements Cloneable {

    private String uuid;
    private Long id;
    private Long task_id;
    private String task_name;
    private String check_item_key;
    private String check_item_name;
    private String desc;
    /**
     * Attachments are held twice, as one string and as a list; nothing here keeps the two in step.
     */
    private String attachment_md5_list;
    private List<String> attachment_url;
    private Long client_create_at;
    private Long responsible_id;
    private String responsible_name;
    private Long plan_end_on;
    /**
     * status, attribute and check_status are raw int codes; no constants or checks restrict their
     * range here.
     */
    private int status;
    private int attribute;
    private int check_status;
    /**
     * Primitive, unlike client_create_at and plan_end_on, so these three timestamps default to 0
     * rather than null on the no-argument constructor.
     */
    private long create_at;
    private long update_at;
    private long delete_at;
    private boolean upload_flag;

    /**
     * Arguments must follow declaration order. Neighbours share types (three ints for status,
     * attribute and check_status; three longs for the timestamps), so swapping them still
     * compiles. The url list is stored by reference.
     */
    public RoutingIssue(String uuid, Long id, Long task_id, String task_name, String check_item_key, String check_item_name, String desc, String attachment_md5_list, List<String> attachment_url, Long client_create_at, Long responsible_id, String responsible_name, Long plan_end_on, int status, int attribute, int check_status, long create_at, long update_at, long delete_at, boolean upload_flag) {
        this.uuid = uuid;
        this.id = id;
        this.task_id = task_id;
        this.task_name = task_name;
        this.check_item_key = check_item_key;
        this.check_item_name = check_item_name;
        this.desc = desc;
        this.attachment_md5_list = attachment_md5_list;
        this.attachment_url = attachment_url;
        this.client_create_at = client_create_at;
        this.responsible_id = responsible_id;
        this.responsible_name = responsible_name;
        this.plan_end_on = plan_end_on;
        this.status = status;
        this.attribute = attribute;
        this.check_status = check_status;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
    }

    public RoutingIssue() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return this.task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public String getCheck_item_name() {
        return this.check_item_name;
    }

    public void setCheck_item_name(String check_item_name) {
        this.check_item_name = check_item_name;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAttachment_md5_list() {
        return this.attachment_md5_list;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public List<String> getAttachment_url() {
        return this.attachment_url;
    }

    public void setAttachment_url(List<String> attachment_url) {
        this.attachment_url = attachment_url;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public Long getResponsible_id() {
        return this.responsible_id;
    }

    public void setResponsible_id(Long responsible_id) {
        this.responsible_id = responsible_id;
    }

    public String getResponsible_name() {
        return this.responsible_name;
    }

    public void setResponsible_name(String responsible_name) {
        this.responsible_name = responsible_name;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAttribute() {
        return this.attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public int getCheck_status() {
        return this.check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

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

    /**
     * Returns a shallow copy typed as RoutingIssue, so callers need no cast. Object.clone copies
     * each field, so attachment_url is the same List in both objects and a change made through one
     * shows in the other.
     */
    @Override
    public RoutingIssue clone() {
        // Cloneable is implemented, so super.clone does not throw here; the catch exists only
        // because the exception is checked, and it wraps the exception in AssertionError.
        try {
            return (RoutingIssue) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
