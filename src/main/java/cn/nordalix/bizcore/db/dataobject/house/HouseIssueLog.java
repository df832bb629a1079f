/*
 * Holds one log entry of an issue: ids for the project, task, sender and issue, a description, a
 * status, timestamps, an upload flag, a nested HouseIssueLogDetail and several attachment lists.
 * Media is held in two forms, a List of MediaMd5 and a String, and getCompatMediaMd5List hands
 * both to MediaMd5Parser to get one list. customDesc is not part of the constructor and is set on
 * its own. Getters and setters pass references through unchanged, so a list or detail object
 * shared with a caller shows changes made on either side.
 */
package cn.nordalix.bizcore.db.dataobject.house;

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.media.MediaMd5Parser;

import java.util.List;

public class HouseIssueLog {

    private String uuid;
    private Long project_id;
    private Long task_id;
    private String issue_uuid;
    private Long sender_id;
    private String desc;
    private Integer status;
    /**
     * attachment_md5_list is a single String while media_md5_list is a List. Both feed
     * getCompatMediaMd5List, so changing how either one is filled changes what that method
     * returns.
     */
    private String attachment_md5_list;
    private List<MediaMd5> media_md5_list;
    private String audio_md5_list;
    private String memo_audio_md5_list;
    private Long client_create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * upload_flag is a primitive int: it defaults to 0 and cannot be null, unlike the boxed status
     * and timestamps beside it.
     */
    private int upload_flag;
    private HouseIssueLogDetail detail;
    /**
     * Despite the md5_list suffix, desc_attachment_md5_list holds DocumentFileInfo entries, not
     * MediaMd5, and getCompatMediaMd5List does not read it.
     */
    private List<DocumentFileInfo> desc_attachment_md5_list;

    /**
     * Takes all seventeen fields declared before customDesc, in declaration order, and leaves
     * customDesc null until setCustomDesc is called. Several String and Long parameters sit side
     * by side, so a swapped argument still compiles.
     */
    public HouseIssueLog(String uuid, Long project_id, Long task_id, String issue_uuid, Long sender_id, String desc, Integer status, String attachment_md5_list, List<MediaMd5> media_md5_list, String audio_md5_list, String memo_audio_md5_list, Long client_create_at, Long update_at, Long delete_at, int upload_flag, HouseIssueLogDetail detail, List<DocumentFileInfo> desc_attachment_md5_list) {
        this.uuid = uuid;
        this.project_id = project_id;
        this.task_id = task_id;
        this.issue_uuid = issue_uuid;
        this.sender_id = sender_id;
        this.desc = desc;
        this.status = status;
        this.attachment_md5_list = attachment_md5_list;
        this.media_md5_list = media_md5_list;
        this.audio_md5_list = audio_md5_list;
        this.memo_audio_md5_list = memo_audio_md5_list;
        this.client_create_at = client_create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.detail = detail;
        this.desc_attachment_md5_list = desc_attachment_md5_list;
    }

    public HouseIssueLog() {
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

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public List<MediaMd5> getMedia_md5_list() {
        return this.media_md5_list;
    }

    public void setMedia_md5_list(List<MediaMd5> media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public String getAudio_md5_list() {
        return this.audio_md5_list;
    }

    public void setAudio_md5_list(String audio_md5_list) {
        this.audio_md5_list = audio_md5_list;
    }

    public String getMemo_audio_md5_list() {
        return this.memo_audio_md5_list;
    }

    public void setMemo_audio_md5_list(String memo_audio_md5_list) {
        this.memo_audio_md5_list = memo_audio_md5_list;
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

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    /**
     * Returns the stored HouseIssueLogDetail object itself, so setting values on it changes this
     * log's detail. Reads null when no detail was given.
     */
    public HouseIssueLogDetail getDetail() {
        return this.detail;
    }

    public void setDetail(HouseIssueLogDetail detail) {
        this.detail = detail;
    }

    public List<DocumentFileInfo> getDesc_attachment_md5_list() {
        return this.desc_attachment_md5_list;
    }

    public void setDesc_attachment_md5_list(List<DocumentFileInfo> desc_attachment_md5_list) {
        this.desc_attachment_md5_list = desc_attachment_md5_list;
    }

    /** The text shown for the log in place of desc; not stored. */
    private String customDesc;

    public String getCustomDesc() {
        return customDesc;
    }

    public void setCustomDesc(String customDesc) {
        this.customDesc = customDesc;
    }

    /** The log's media: the media list, or the md5 list of older logs. */
    public List<MediaMd5> getCompatMediaMd5List() {
        // The result is computed on every call from the current values of both fields and is never
        // stored here, so a setter call on either field shows in the next result. What comes back
        // for null or empty input is decided by MediaMd5Parser.
        return MediaMd5Parser.parseMd5List(media_md5_list, attachment_md5_list);
    }
}
