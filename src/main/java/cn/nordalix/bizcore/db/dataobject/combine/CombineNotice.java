/*
 * Holds one notice record, with team, project, sender, receiver, title, content, behavior, extra
 * info, report time and read state as flat fields. It has no logic of its own. Values come in
 * through the full constructor, through the no-arg constructor plus setters, or through Gson. They
 * come out unchanged through the matching getters.
 */
package cn.nordalix.bizcore.db.dataobject.combine;

import com.google.gson.annotations.SerializedName;

public class CombineNotice {
    /**
     * Gson reads and writes this field under the JSON name message_id, so a JSON key named id is
     * not mapped here; every other field uses its declared name as its JSON name.
     */
    @SerializedName("message_id")
    private Long id;
    /**
     * The boxed Long, String and Integer fields can hold null, for example after the no-arg
     * constructor or when the JSON lacks them.
     */
    private Long team_id;
    private String team_name;
    private Long project_id;
    private String project_name;
    private Long src_user_id;
    private String src_user_name;
    private Long des_user_id;
    private String des_user_name;
    private String title;
    private String description;
    private Integer notice_type;
    /**
     * Primitive, unlike the boxed ids, so it reads 0 rather than null when never set, and a stored
     * 0 looks the same as a missing value.
     */
    private long app_id;
    private String content;
    /**
     * Also primitive and 0 when unset, while behavior_name beside it stays null.
     */
    private int behavior_type;
    private String behavior_name;
    private String extra_info;
    private Long report_at;
    /**
     * Boxed, so a null read status is possible and must be checked before unboxing to int.
     */
    private Integer read_status;

    /**
     * Assigns all nineteen fields in declared order with no checks. Many neighbouring parameters
     * share the Long or String type, so two swapped arguments of the same type still compile and
     * end up in the wrong fields.
     */
    public CombineNotice(Long id, Long team_id, String team_name, Long project_id, String project_name,
                         Long src_user_id, String src_user_name, Long des_user_id, String des_user_name,
                         String title, String description, Integer notice_type, long app_id,
                         String content, int behavior_type, String behavior_name, String extra_info,
                         Long report_at, Integer read_status) {
        this.id = id;
        this.team_id = team_id;
        this.team_name = team_name;
        this.project_id = project_id;
        this.project_name = project_name;
        this.src_user_id = src_user_id;
        this.src_user_name = src_user_name;
        this.des_user_id = des_user_id;
        this.des_user_name = des_user_name;
        this.title = title;
        this.description = description;
        this.notice_type = notice_type;
        this.app_id = app_id;
        this.content = content;
        this.behavior_type = behavior_type;
        this.behavior_name = behavior_name;
        this.extra_info = extra_info;
        this.report_at = report_at;
        this.read_status = read_status;
    }

    /**
     * The getters and setters below pass values through unchanged, with no null checks or
     * conversion.
     */
    public long getApp_id() {
        return app_id;
    }

    public String getBehavior_name() {
        return behavior_name;
    }

    public int getBehavior_type() {
        return behavior_type;
    }

    public String getContent() {
        return content;
    }

    public Long getDes_user_id() {
        return des_user_id;
    }

    public String getDes_user_name() {
        return des_user_name;
    }

    public String getDescription() {
        return description;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public Long getId() {
        return id;
    }

    public Integer getNotice_type() {
        return notice_type;
    }

    public Long getProject_id() {
        return project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public Integer getRead_status() {
        return read_status;
    }

    public Long getReport_at() {
        return report_at;
    }

    public Long getSrc_user_id() {
        return src_user_id;
    }

    public String getSrc_user_name() {
        return src_user_name;
    }

    public Long getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTitle() {
        return title;
    }

    public void setApp_id(long app_id) {
        this.app_id = app_id;
    }

    public void setBehavior_name(String behavior_name) {
        this.behavior_name = behavior_name;
    }

    public void setBehavior_type(int behavior_type) {
        this.behavior_type = behavior_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDes_user_id(Long des_user_id) {
        this.des_user_id = des_user_id;
    }

    public void setDes_user_name(String des_user_name) {
        this.des_user_name = des_user_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNotice_type(Integer notice_type) {
        this.notice_type = notice_type;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setRead_status(Integer read_status) {
        this.read_status = read_status;
    }

    public void setReport_at(Long report_at) {
        this.report_at = report_at;
    }

    public void setSrc_user_id(Long src_user_id) {
        this.src_user_id = src_user_id;
    }

    public void setSrc_user_name(String src_user_name) {
        this.src_user_name = src_user_name;
    }

    public void setTeam_id(Long team_id) {
        this.team_id = team_id;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves app_id and behavior_type at 0 and every other field null; Gson can use this
     * constructor when building instances from JSON.
     */
    public CombineNotice() {
    }
}
