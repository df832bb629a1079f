/*
 * Carries one issue log entry for upload. It holds its own uuid, the uuid of its issue, status,
 * sender, task, client creation time, description, a BuildingIssueLogDetail, and media references
 * both as a MediaMd5 list and as md5 list strings. Numeric fields use wrapper types, so each stays
 * null until set. It implements Serializable, but writing it with Java serialization fails unless
 * the detail and the list elements are serializable too.
 */
package cn.nordalix.building.domain.upload;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLogDetail;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;

import java.io.Serializable;
import java.util.List;

public class UploadIssueLog implements Serializable {

    private String uuid;
    private String issue_uuid;
    /**
     * Typed media list kept alongside the string md5 fields below; nothing here keeps the two
     * forms in step.
     */
    private List<MediaMd5> media_md5_list;
    private BuildingIssueLogDetail detail;
    private Integer status;
    /**
     * Wrapper Long, so unboxing it in arithmetic throws NullPointerException while it is unset.
     */
    private Long client_create_at;
    private Long sender_id;
    private String attachment_md5_list;
    private String audio_md5_list;
    private String memo_audio_md5_list;
    private String desc;
    private Long task_id;

    public String getAttachment_md5_list() {
        return attachment_md5_list;
    }

    public String getAudio_md5_list() {
        return audio_md5_list;
    }

    public Long getClient_create_at() {
        return client_create_at;
    }

    public String getDesc() {
        return desc;
    }

    public BuildingIssueLogDetail getDetail() {
        return detail;
    }

    public String getIssue_uuid() {
        return issue_uuid;
    }

    public List<MediaMd5> getMedia_md5_list() {
        return media_md5_list;
    }

    public String getMemo_audio_md5_list() {
        return memo_audio_md5_list;
    }

    public Long getSender_id() {
        return sender_id;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTask_id() {
        return task_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public void setAudio_md5_list(String audio_md5_list) {
        this.audio_md5_list = audio_md5_list;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetail(BuildingIssueLogDetail detail) {
        this.detail = detail;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object.
     */
    public void setMedia_md5_list(List<MediaMd5> media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public void setMemo_audio_md5_list(String memo_audio_md5_list) {
        this.memo_audio_md5_list = memo_audio_md5_list;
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

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
