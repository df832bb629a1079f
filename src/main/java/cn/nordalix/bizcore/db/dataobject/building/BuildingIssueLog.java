/*
 * One log entry attached to an issue, referencing the issue through issue_uuid and carrying
 * status, description, media and audio references, timestamps and a detail object. Identity is
 * defined only by uuid: equals and hashCode ignore every other field, so logs with the same uuid
 * count as duplicates in sets and maps. getCompatMediaMd5List passes both media forms to
 * MediaMd5Parser, just as BuildingIssue does. Unlike BuildingIssue, this class has no DAO session
 * and is not Cloneable.
 */
package cn.nordalix.bizcore.db.dataobject.building;

import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.media.MediaMd5Parser;

import java.util.List;

public class BuildingIssueLog {

    private String uuid;
    private Long project_id;
    private Long task_id;
    /**
     * Holds the uuid of the owning issue, not its numeric id.
     */
    private String issue_uuid;
    private Long sender_id;
    /**
     * The full constructor does not take this field, so it stays null unless setCustomDesc is
     * called.
     */
    private String customDesc;
    private String desc;
    private Integer status;
    private String attachment_md5_list;
    /**
     * This structured media list sits beside the string attachment_md5_list. getCompatMediaMd5List
     * reads both.
     */
    private List<MediaMd5> media_md5_list;
    private String photo_info;
    private String audio_md5_list;
    private String memo_audio_md5_list;
    private Long client_create_at;
    private Long update_at;
    private Long delete_at;
    private int upload_flag;

    private BuildingIssueLogDetail detail;

    /**
     * Hands the structured list and the string form to MediaMd5Parser. The parser decides which
     * one wins or how they are combined.
     */
    public List<MediaMd5> getCompatMediaMd5List() {
        return MediaMd5Parser.parseMd5List(media_md5_list, attachment_md5_list);
    }

    /**
     * Sets every field except customDesc, which stays null.
     */
    public BuildingIssueLog(String uuid, Long project_id, Long task_id, String issue_uuid, Long sender_id, String desc, Integer status, String attachment_md5_list, List<MediaMd5> media_md5_list, String photo_info, String audio_md5_list, String memo_audio_md5_list, Long client_create_at, Long update_at, Long delete_at, int upload_flag, BuildingIssueLogDetail detail) {
        this.uuid = uuid;
        this.project_id = project_id;
        this.task_id = task_id;
        this.issue_uuid = issue_uuid;
        this.sender_id = sender_id;
        this.desc = desc;
        this.status = status;
        this.attachment_md5_list = attachment_md5_list;
        this.media_md5_list = media_md5_list;
        this.photo_info = photo_info;
        this.audio_md5_list = audio_md5_list;
        this.memo_audio_md5_list = memo_audio_md5_list;
        this.client_create_at = client_create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.detail = detail;
    }

    /**
     * Leaves every reference null and upload_flag at 0. With a null uuid, this log equals any
     * other log that also has a null uuid.
     */
    public BuildingIssueLog() {
    }

    /**
     * Uses the same single field that equals compares, so equal logs always hash alike. A null
     * uuid hashes to 0.
     */
    @Override
    public int hashCode() {
        return uuid != null ? uuid.hashCode() : 0;
    }

    /**
     * Only uuid is compared. For example, two logs with uuid "u1" but different status are equal,
     * while "u1" and "u2" are not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses an exact class comparison rather than instanceof, so a subclass instance is never
        // equal to a plain BuildingIssueLog. This keeps equals symmetric.
        if (BuildingIssueLog.class != obj.getClass()) {
            return false;
        }
        BuildingIssueLog temp = (BuildingIssueLog) obj;
        // Null-safe comparison: a null uuid equals only another null uuid, and a non-null uuid
        // never equals a null one.
        if (this.uuid != null) {
            return this.uuid.equals(temp.uuid);
        } else if (temp.uuid != null) {
            return false;
        }
        return true;
    }

    public String getAttachment_md5_list() {
        return attachment_md5_list;
    }

    public String getAudio_md5_list() {
        return audio_md5_list;
    }

    public Long getClient_create_at() {
        return client_create_at;
    }

    public String getCustomDesc() {
        return customDesc;
    }

    public Long getDelete_at() {
        return delete_at;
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

    public String getPhoto_info() {
        return photo_info;
    }

    public Long getProject_id() {
        return project_id;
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

    public Long getUpdate_at() {
        return update_at;
    }

    /**
     * The value is kept as given. Nothing in this class reads or interprets it.
     */
    public int getUpload_flag() {
        return upload_flag;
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

    public void setCustomDesc(String customDesc) {
        this.customDesc = customDesc;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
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
     * Replaces the structured list reference without merging it into attachment_md5_list.
     * getCompatMediaMd5List sees both values as they are.
     */
    public void setMedia_md5_list(List<MediaMd5> media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public void setMemo_audio_md5_list(String memo_audio_md5_list) {
        this.memo_audio_md5_list = memo_audio_md5_list;
    }

    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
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

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
