/*
 * Holds one log entry about an issue as plain mutable fields, each with a getter and setter that
 * store or return the value unchanged. It repeats many of AssessmentIssue's fields by name and
 * type and adds a recorder, a record time and a list of extra info; nothing here copies values
 * from an issue or checks that they match one. Boxed Long fields start as null and int fields at 0
 * after the no-argument constructor.
 */
package cn.nordalix.bizcore.db.dataobject.assessment;

import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;

import java.util.List;

public class AssessmentIssueLog {

    /**
     * id is a boxed Long, and issue_log_uuid and issue_uuid are two separate strings; the class
     * never checks that either is set and never compares them.
     */
    private Long id;
    private String issue_log_uuid;
    private String issue_uuid;
    private Long project_id;
    private String task_uuid;
    /**
     * round and typ are ints that default to 0 and take any value through their setters.
     */
    private int round;
    private Long check_area_id;
    private Long root_category_id;
    private String desc;
    private int typ;
    /**
     * Boxed, so null until set; recorder_id and recorder_name below are stored apart and may
     * disagree after a single setter call.
     */
    private Long record_time;
    private Long recorder_id;
    private String recorder_name;
    /**
     * Same split as in AssessmentIssue: the MD5 values are one string and the URLs a list, with no
     * conversion between them in this class.
     */
    private String attachment_md5s;
    private List<String> attachment_urls;
    private String audio_md5s;
    private List<String> audio_urls;
    private List<MediaMd5> media_md5_list;
    private List<MediaUrl> media_url_list;
    /**
     * The list reference is stored as given; its IssueLogExtraInfo elements are never inspected
     * here.
     */
    private List<IssueLogExtraInfo> extra_info;
    private Long create_at;
    private Long update_at;
    private Long delete_at;
    private boolean upload_flag;
    /**
     * These three come after upload_flag in both the field list and the constructor, so they are
     * the last three constructor arguments.
     */
    private Long head_repairer_id;
    private String repairer_ids;
    private Long plan_end_on;

    /**
     * Assigns every argument to the field of the same name in declaration order; neighbouring Long
     * parameters such as check_area_id and root_category_id can be swapped without a compile
     * error.
     */
    public AssessmentIssueLog(Long id, String issue_log_uuid, String issue_uuid, Long project_id, String task_uuid, int round, Long check_area_id, Long root_category_id, String desc, int typ, Long record_time, Long recorder_id, String recorder_name, String attachment_md5s, List<String> attachment_urls, String audio_md5s, List<String> audio_urls, List<MediaMd5> media_md5_list, List<MediaUrl> media_url_list, List<IssueLogExtraInfo> extra_info, Long create_at, Long update_at, Long delete_at, boolean upload_flag, Long head_repairer_id, String repairer_ids, Long plan_end_on) {
        this.id = id;
        this.issue_log_uuid = issue_log_uuid;
        this.issue_uuid = issue_uuid;
        this.project_id = project_id;
        this.task_uuid = task_uuid;
        this.round = round;
        this.check_area_id = check_area_id;
        this.root_category_id = root_category_id;
        this.desc = desc;
        this.typ = typ;
        this.record_time = record_time;
        this.recorder_id = recorder_id;
        this.recorder_name = recorder_name;
        this.attachment_md5s = attachment_md5s;
        this.attachment_urls = attachment_urls;
        this.audio_md5s = audio_md5s;
        this.audio_urls = audio_urls;
        this.media_md5_list = media_md5_list;
        this.media_url_list = media_url_list;
        this.extra_info = extra_info;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.head_repairer_id = head_repairer_id;
        this.repairer_ids = repairer_ids;
        this.plan_end_on = plan_end_on;
    }

    /**
     * Leaves all fields at their Java defaults: null, 0 or false.
     */
    public AssessmentIssueLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIssue_log_uuid() {
        return this.issue_log_uuid;
    }

    public void setIssue_log_uuid(String issue_log_uuid) {
        this.issue_log_uuid = issue_log_uuid;
    }

    public String getIssue_uuid() {
        return this.issue_uuid;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public String getTask_uuid() {
        return this.task_uuid;
    }

    public void setTask_uuid(String task_uuid) {
        this.task_uuid = task_uuid;
    }

    public int getRound() {
        return this.round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public Long getCheck_area_id() {
        return this.check_area_id;
    }

    public void setCheck_area_id(Long check_area_id) {
        this.check_area_id = check_area_id;
    }

    public Long getRoot_category_id() {
        return this.root_category_id;
    }

    public void setRoot_category_id(Long root_category_id) {
        this.root_category_id = root_category_id;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTyp() {
        return this.typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public Long getRecord_time() {
        return this.record_time;
    }

    public void setRecord_time(Long record_time) {
        this.record_time = record_time;
    }

    /**
     * Returns the recorder's id, which nothing here ties to getRecorder_name.
     */
    public Long getRecorder_id() {
        return this.recorder_id;
    }

    public void setRecorder_id(Long recorder_id) {
        this.recorder_id = recorder_id;
    }

    public String getRecorder_name() {
        return this.recorder_name;
    }

    public void setRecorder_name(String recorder_name) {
        this.recorder_name = recorder_name;
    }

    public String getAttachment_md5s() {
        return this.attachment_md5s;
    }

    public void setAttachment_md5s(String attachment_md5s) {
        this.attachment_md5s = attachment_md5s;
    }

    /**
     * Returns the held list, not a copy, so changes to it change this log entry.
     */
    public List<String> getAttachment_urls() {
        return this.attachment_urls;
    }

    public void setAttachment_urls(List<String> attachment_urls) {
        this.attachment_urls = attachment_urls;
    }

    public String getAudio_md5s() {
        return this.audio_md5s;
    }

    public void setAudio_md5s(String audio_md5s) {
        this.audio_md5s = audio_md5s;
    }

    public List<String> getAudio_urls() {
        return this.audio_urls;
    }

    public void setAudio_urls(List<String> audio_urls) {
        this.audio_urls = audio_urls;
    }

    public List<MediaMd5> getMedia_md5_list() {
        return this.media_md5_list;
    }

    public void setMedia_md5_list(List<MediaMd5> media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public List<MediaUrl> getMedia_url_list() {
        return this.media_url_list;
    }

    public void setMedia_url_list(List<MediaUrl> media_url_list) {
        this.media_url_list = media_url_list;
    }

    /**
     * Returns null, not an empty list, when no extra info was set.
     */
    public List<IssueLogExtraInfo> getExtra_info() {
        return this.extra_info;
    }

    public void setExtra_info(List<IssueLogExtraInfo> extra_info) {
        this.extra_info = extra_info;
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

    /**
     * A set delete_at is only stored; no method here acts on it.
     */
    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    /**
     * False until it is set through the setter or the full constructor.
     */
    public boolean getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(boolean upload_flag) {
        this.upload_flag = upload_flag;
    }

    /**
     * Null unless set; the repairer_ids string below is independent of it.
     */
    public Long getHead_repairer_id() {
        return this.head_repairer_id;
    }

    public void setHead_repairer_id(Long head_repairer_id) {
        this.head_repairer_id = head_repairer_id;
    }

    public String getRepairer_ids() {
        return this.repairer_ids;
    }

    public void setRepairer_ids(String repairer_ids) {
        this.repairer_ids = repairer_ids;
    }

    /**
     * Boxed and nullable like the other times here, so unboxing an unset value throws a
     * NullPointerException.
     */
    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }
}
