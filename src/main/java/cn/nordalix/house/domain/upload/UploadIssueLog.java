/*
 * Mutable outgoing issue log with a getter and setter for each field: uuid and issue_uuid, sender
 * and task ids, text, status, media md5 references, creation time and a HouseIssueLogDetail.
 */
package cn.nordalix.house.domain.upload;

import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLogDetail;
import java.util.List;

/**
 * An issue log as it is reported to the server (times in seconds).
 */
public class UploadIssueLog {
    /**
     * uuid and issue_uuid are separate Strings, both null until set.
     */
    private String uuid;
    private String issue_uuid;
    private Long sender_id;
    private String desc;
    /**
     * The boxed Integer and Long fields stay null until set, where an int would read 0, so an
     * unset value can be told apart from zero.
     */
    private Integer status;
    private Long task_id;
    /**
     * attachment_md5_list, audio_md5_list and memo_audio_md5_list are single Strings, while
     * media_md5_list is a typed list of MediaMd5; this class never splits or joins them.
     */
    private String attachment_md5_list;
    private List<MediaMd5> media_md5_list;
    private String audio_md5_list;
    private String memo_audio_md5_list;
    /**
     * Boxed Long; the class does no unit conversion, so the caller must store the value in the
     * unit the class comment gives.
     */
    private Long client_create_at;
    /**
     * The setter stores the passed object by reference, as given.
     */
    private HouseIssueLogDetail detail;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIssue_uuid() {
        return issue_uuid;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    public Long getSender_id() {
        return sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getTask_id() {
        return task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getAttachment_md5_list() {
        return attachment_md5_list;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public List<MediaMd5> getMedia_md5_list() {
        return media_md5_list;
    }

    public void setMedia_md5_list(List<MediaMd5> media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public String getAudio_md5_list() {
        return audio_md5_list;
    }

    public void setAudio_md5_list(String audio_md5_list) {
        this.audio_md5_list = audio_md5_list;
    }

    public String getMemo_audio_md5_list() {
        return memo_audio_md5_list;
    }

    public void setMemo_audio_md5_list(String memo_audio_md5_list) {
        this.memo_audio_md5_list = memo_audio_md5_list;
    }

    public Long getClient_create_at() {
        return client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public HouseIssueLogDetail getDetail() {
        return detail;
    }

    public void setDetail(HouseIssueLogDetail detail) {
        this.detail = detail;
    }
}
