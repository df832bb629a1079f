/*
 * Holds one record entered against a plan node: who recorded it and when, a type code, a
 * description, attachments kept as one list of md5 strings and one list of urls, and an upload
 * flag. Both a numeric id and a uuid are present, and the full constructor fills every field,
 * including recorder_name and attachment_urls. Nothing here resolves node_id or recorder_id to
 * other objects or keeps the two attachment lists the same length.
 */
package cn.nordalix.bizcore.db.dataobject.plan;

import java.util.List;

public class PlanNodeRecord {

    private long id;
    private String uuid;
    private long node_id;
    private long project_id;
    /**
     * record_time is a field of its own beside create_at and update_at; neither the constructor
     * nor the setters copy one into another.
     */
    private long record_time;
    private long recorder_id;
    private int type;
    private String desc;
    /**
     * Stored as the list passed in, like attachment_urls, so a caller that later adds to either
     * list changes this record as well.
     */
    private List<String> attachment_md5s;
    private long create_at;
    private long update_at;
    private String recorder_name;
    private List<String> attachment_urls;
    /**
     * A primitive int, so a record made with the no-arg constructor has upload_flag 0 and every
     * long field 0, with the strings and lists null.
     */
    private int upload_flag;

    public PlanNodeRecord(long id, String uuid, long node_id, long project_id, long record_time, long recorder_id, int type, String desc, List<String> attachment_md5s, long create_at, long update_at, String recorder_name, List<String> attachment_urls, int upload_flag) {
        this.id = id;
        this.uuid = uuid;
        this.node_id = node_id;
        this.project_id = project_id;
        this.record_time = record_time;
        this.recorder_id = recorder_id;
        this.type = type;
        this.desc = desc;
        this.attachment_md5s = attachment_md5s;
        this.create_at = create_at;
        this.update_at = update_at;
        this.recorder_name = recorder_name;
        this.attachment_urls = attachment_urls;
        this.upload_flag = upload_flag;
    }

    public PlanNodeRecord() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getNode_id() {
        return this.node_id;
    }

    public void setNode_id(long node_id) {
        this.node_id = node_id;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public long getRecord_time() {
        return this.record_time;
    }

    public void setRecord_time(long record_time) {
        this.record_time = record_time;
    }

    public long getRecorder_id() {
        return this.recorder_id;
    }

    public void setRecorder_id(long recorder_id) {
        this.recorder_id = recorder_id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getAttachment_md5s() {
        return this.attachment_md5s;
    }

    public void setAttachment_md5s(List<String> attachment_md5s) {
        this.attachment_md5s = attachment_md5s;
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

    public String getRecorder_name() {
        return this.recorder_name;
    }

    public void setRecorder_name(String recorder_name) {
        this.recorder_name = recorder_name;
    }

    public List<String> getAttachment_urls() {
        return this.attachment_urls;
    }

    public void setAttachment_urls(List<String> attachment_urls) {
        this.attachment_urls = attachment_urls;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }
}
