/*
 * Mutable record of one log entry on an issue: its own uuid, an int status, the issue uuid, a
 * description, sender id and name, attachments held as a string and as a url list, and an upload
 * flag. It holds only data. issue_uuid is a plain string with no relation object or loader
 * attached, so resolving the issue is left to callers.
 */
package cn.nordalix.bizcore.db.dataobject.routing;

import java.util.List;

public class RoutingIssueLog {

    private String uuid;
    /**
     * A raw int code; nothing here limits its range.
     */
    private int status;
    private String issue_uuid;
    private String desc;
    private Long client_create_at;
    /**
     * Boxed, so a log built with the no-argument constructor has null sender_id and
     * client_create_at, while status is 0 and upload_flag is false.
     */
    private Long sender_id;
    private String sender_name;
    private String attachment_md5_list;
    /**
     * Stored by reference; getAttachment_url returns that same list, so changes made through it
     * affect this log.
     */
    private List<String> attachment_url;
    private boolean upload_flag;

    /**
     * Stores each argument as given, including the url list by reference; the two attachment
     * fields are not checked against each other.
     */
    public RoutingIssueLog(String uuid, int status, String issue_uuid, String desc, Long client_create_at, Long sender_id, String sender_name, String attachment_md5_list, List<String> attachment_url, boolean upload_flag) {
        this.uuid = uuid;
        this.status = status;
        this.issue_uuid = issue_uuid;
        this.desc = desc;
        this.client_create_at = client_create_at;
        this.sender_id = sender_id;
        this.sender_name = sender_name;
        this.attachment_md5_list = attachment_md5_list;
        this.attachment_url = attachment_url;
        this.upload_flag = upload_flag;
    }

    public RoutingIssueLog() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIssue_uuid() {
        return this.issue_uuid;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public Long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return this.sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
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

    public boolean getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(boolean upload_flag) {
        this.upload_flag = upload_flag;
    }
}
