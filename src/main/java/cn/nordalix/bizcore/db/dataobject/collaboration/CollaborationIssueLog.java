/*
 * Carries one issue log record as a mutable bean. It records the issue group, job class, group and
 * project the record belongs to, plus the record and issue uuids, the recorder, and the type,
 * audit and stage codes. It also holds the area and drawing position, category and check item
 * paths, a description, extra and custom field data, attachment and media references, generic
 * extra slots and timestamps. Apart from accessors and two constructors, the only computed member
 * is getCompatMediaMd5List. That method hands media_md5_list and attachment_md5s to MediaMd5Parser
 * and returns what it builds. Gson maps the issue_type field to the JSON key issue_typ.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import cn.nordalix.bizcore.db.dataobject.common.AreaInfo;
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;
import cn.nordalix.bizcore.db.dataobject.common.MapInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;
import cn.nordalix.bizcore.media.MediaMd5Parser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollaborationIssueLog {

    /**
     * id is a boxed Long and stays null until set. The other Long fields behave the same way:
     * issue_grp_id, job_cls_id, group_id, project_id, recorder_id and the two c_actual times.
     * Unboxing any of them into a long without a null check throws NullPointerException.
     */
    private Long id;

    // 问题组 ID
    private Long issue_grp_id;

    // 作业类别ID
    private Long job_cls_id;

    // 巡检组 ID
    private Long group_id;

    // 记录的 UUID
    private String uuid;

    //问题uuid
    private String issue_uuid;

    //问题名称
    private String issue_name;

    // 项目 ID
    private Long project_id;

    //问题类型
    @SerializedName("issue_typ")
    private int issue_type;

    // 记录时间
    private long record_time;

    // 记录人的 ID
    private Long recorder_id;

    // 记录人的名字
    private String recorder_name;

    // 类型
    private int typ;

    // 审核结果
    private int audit_result;

    // Area Id
    private long area_id;

    // Area 路径及 id
    private String area_path_and_id;

    /**
     * area_info, area_id and area_path_and_id are stored independently, and nothing here derives
     * one from another. Moving a record to another area means setting each of them.
     */
    private List<AreaInfo> area_info;

    // 图纸的 md5 值
    private String drawing_md5;

    // 图纸的路径
    private String drawing_url;

    // 坐标 x 的值
    private int pos_x;

    // y 的值
    private int pos_y;

    // 分类 id
    private String category_key;

    // 分类 路径 包含 key
    private String category_path_and_key;

    // 分类 信息
    private List<CheckItemInfo> category_info;

    // checkItem 的路径
    private String check_item_keys;

    // checkItem 的路径包括 key
    private List<CheckItemInfo> check_item_info;

    //当前问题所处阶段的标识
    private int stage;

    // 描述文字
    private String desc;

    // 额外的信息
    private List<IssueLogExtraInfo> extra_info;

    // 额外的信息 V2
    private List<IssueLogExtraInfo> extra_info_v2;

    // 附件的 md5
    private String attachment_md5s;

    // 附件的 URL
    private List<String> attachment_urls;

    // 问题记录中多媒体的 MD5
    private List<MediaMd5> media_md5_list;

    // 多媒体的 URL
    private List<MediaUrl> media_url_list;

    /**
     * After the no-argument constructor, the extra_str slots start null and the extra_num slots
     * start 0.0.
     */
    private String extra_str_1;

    private String extra_str_2;

    private String extra_str_3;

    /**
     * Because the extra_num slots are primitive doubles, a slot that was never set reads the same
     * as one that holds 0.0.
     */
    private double extra_num_1;

    private double extra_num_2;

    private double extra_num_3;

    // 自定义字段信息
    private List<MapInfo> custom_field_info;

    // 创建时间
    private long create_at;

    // 修改时间
    private long update_at;

    // 删除时间
    private long delete_at;

    // 本地上传标志
    private int upload_flag;

    //实际开始时间
    private Long c_actual_start_time;

    //实际结束时间
    private Long c_actual_end_time;

    /**
     * Assigns every argument to the field of the same name, in declaration order, with no
     * validation; lists are kept by reference, not copied. Many neighbouring parameters share a
     * type, so swapping two of them still compiles. Examples are uuid, issue_uuid and issue_name;
     * typ and audit_result; pos_x and pos_y; extra_str_1 to 3; extra_num_1 to 3; and create_at,
     * update_at and delete_at.
     */
    public CollaborationIssueLog(Long id, Long issue_grp_id, Long job_cls_id, Long group_id, String uuid, String issue_uuid, String issue_name, Long project_id, int issue_type, long record_time, Long recorder_id, String recorder_name, int typ, int audit_result, long area_id, String area_path_and_id, List<AreaInfo> area_info, String drawing_md5, String drawing_url, int pos_x, int pos_y, String category_key, String category_path_and_key, List<CheckItemInfo> category_info, String check_item_keys, List<CheckItemInfo> check_item_info, int stage, String desc, List<IssueLogExtraInfo> extra_info, List<IssueLogExtraInfo> extra_info_v2, String attachment_md5s, List<String> attachment_urls, List<MediaMd5> media_md5_list, List<MediaUrl> media_url_list, String extra_str_1, String extra_str_2, String extra_str_3, double extra_num_1, double extra_num_2, double extra_num_3, List<MapInfo> custom_field_info, long create_at, long update_at, long delete_at, int upload_flag, Long c_actual_start_time, Long c_actual_end_time) {
        this.id = id;
        this.issue_grp_id = issue_grp_id;
        this.job_cls_id = job_cls_id;
        this.group_id = group_id;
        this.uuid = uuid;
        this.issue_uuid = issue_uuid;
        this.issue_name = issue_name;
        this.project_id = project_id;
        this.issue_type = issue_type;
        this.record_time = record_time;
        this.recorder_id = recorder_id;
        this.recorder_name = recorder_name;
        this.typ = typ;
        this.audit_result = audit_result;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.area_info = area_info;
        this.drawing_md5 = drawing_md5;
        this.drawing_url = drawing_url;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.category_info = category_info;
        this.check_item_keys = check_item_keys;
        this.check_item_info = check_item_info;
        this.stage = stage;
        this.desc = desc;
        this.extra_info = extra_info;
        this.extra_info_v2 = extra_info_v2;
        this.attachment_md5s = attachment_md5s;
        this.attachment_urls = attachment_urls;
        this.media_md5_list = media_md5_list;
        this.media_url_list = media_url_list;
        this.extra_str_1 = extra_str_1;
        this.extra_str_2 = extra_str_2;
        this.extra_str_3 = extra_str_3;
        this.extra_num_1 = extra_num_1;
        this.extra_num_2 = extra_num_2;
        this.extra_num_3 = extra_num_3;
        this.custom_field_info = custom_field_info;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.c_actual_start_time = c_actual_start_time;
        this.c_actual_end_time = c_actual_end_time;
    }

    /**
     * area_id is a primitive long here, so an unset value reads 0, unlike the String area_id of
     * CollaborationIssueGroup.
     */
    public long getArea_id() {
        return area_id;
    }

    public List<AreaInfo> getArea_info() {
        return area_info;
    }

    public String getArea_path_and_id() {
        return area_path_and_id;
    }

    /**
     * attachment_md5s is one String, while media_md5_list is a list. Both are kept exactly as
     * given, and getCompatMediaMd5List is where the two are combined.
     */
    public String getAttachment_md5s() {
        return attachment_md5s;
    }

    public List<String> getAttachment_urls() {
        return attachment_urls;
    }

    public int getAudit_result() {
        return audit_result;
    }

    /**
     * The c_actual times are nullable Long values, unlike create_at, update_at and delete_at,
     * which are primitives that read 0 when unset. Callers must check them before unboxing.
     */
    public Long getC_actual_end_time() {
        return c_actual_end_time;
    }

    public Long getC_actual_start_time() {
        return c_actual_start_time;
    }

    public List<CheckItemInfo> getCategory_info() {
        return category_info;
    }

    public String getCategory_key() {
        return category_key;
    }

    public String getCategory_path_and_key() {
        return category_path_and_key;
    }

    public List<CheckItemInfo> getCheck_item_info() {
        return check_item_info;
    }

    public String getCheck_item_keys() {
        return check_item_keys;
    }

    // 合并 media_md5_list 与 attachment_md5s 得到多媒体 md5 列表
    public List<MediaMd5> getCompatMediaMd5List() {
        // The result is rebuilt by the parser on every call from the current field values, so a
        // change made through setMedia_md5_list or setAttachment_md5s shows in the next call. How
        // null or empty inputs are treated is decided inside MediaMd5Parser.parseMd5List.
        return MediaMd5Parser.parseMd5List(media_md5_list, attachment_md5s);
    }

    public long getCreate_at() {
        return create_at;
    }

    public List<MapInfo> getCustom_field_info() {
        return custom_field_info;
    }

    /**
     * delete_at is a primitive long, so a record built with the no-argument constructor reads 0
     * here until set.
     */
    public long getDelete_at() {
        return delete_at;
    }

    public String getDesc() {
        return desc;
    }

    public String getDrawing_md5() {
        return drawing_md5;
    }

    public String getDrawing_url() {
        return drawing_url;
    }

    public List<IssueLogExtraInfo> getExtra_info() {
        return extra_info;
    }

    /**
     * extra_info and extra_info_v2 are separate lists of the same element type. Neither getter
     * falls back to the other, so a reader that needs both must read both.
     */
    public List<IssueLogExtraInfo> getExtra_info_v2() {
        return extra_info_v2;
    }

    public double getExtra_num_1() {
        return extra_num_1;
    }

    public double getExtra_num_2() {
        return extra_num_2;
    }

    public double getExtra_num_3() {
        return extra_num_3;
    }

    public String getExtra_str_1() {
        return extra_str_1;
    }

    public String getExtra_str_2() {
        return extra_str_2;
    }

    public String getExtra_str_3() {
        return extra_str_3;
    }

    public Long getGroup_id() {
        return group_id;
    }

    public Long getId() {
        return id;
    }

    public Long getIssue_grp_id() {
        return issue_grp_id;
    }

    public String getIssue_name() {
        return issue_name;
    }

    public int getIssue_type() {
        return issue_type;
    }

    public String getIssue_uuid() {
        return issue_uuid;
    }

    public Long getJob_cls_id() {
        return job_cls_id;
    }

    public List<MediaMd5> getMedia_md5_list() {
        return media_md5_list;
    }

    public List<MediaUrl> getMedia_url_list() {
        return media_url_list;
    }

    /**
     * pos_x and pos_y are ints stored as given next to drawing_md5 and drawing_url. Nothing here
     * checks them against a drawing.
     */
    public int getPos_x() {
        return pos_x;
    }

    public int getPos_y() {
        return pos_y;
    }

    public Long getProject_id() {
        return project_id;
    }

    public long getRecord_time() {
        return record_time;
    }

    public Long getRecorder_id() {
        return recorder_id;
    }

    public String getRecorder_name() {
        return recorder_name;
    }

    public int getStage() {
        return stage;
    }

    /**
     * typ is a separate int from issue_type, audit_result and stage. Each code is stored as given,
     * with no range checks.
     */
    public int getTyp() {
        return typ;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public int getUpload_flag() {
        return upload_flag;
    }

    public String getUuid() {
        return uuid;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public void setArea_info(List<AreaInfo> area_info) {
        this.area_info = area_info;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public void setAttachment_md5s(String attachment_md5s) {
        this.attachment_md5s = attachment_md5s;
    }

    public void setAttachment_urls(List<String> attachment_urls) {
        this.attachment_urls = attachment_urls;
    }

    public void setAudit_result(int audit_result) {
        this.audit_result = audit_result;
    }

    public void setC_actual_end_time(Long c_actual_end_time) {
        this.c_actual_end_time = c_actual_end_time;
    }

    public void setC_actual_start_time(Long c_actual_start_time) {
        this.c_actual_start_time = c_actual_start_time;
    }

    public void setCategory_info(List<CheckItemInfo> category_info) {
        this.category_info = category_info;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public void setCheck_item_info(List<CheckItemInfo> check_item_info) {
        this.check_item_info = check_item_info;
    }

    public void setCheck_item_keys(String check_item_keys) {
        this.check_item_keys = check_item_keys;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public void setCustom_field_info(List<MapInfo> custom_field_info) {
        this.custom_field_info = custom_field_info;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public void setDrawing_url(String drawing_url) {
        this.drawing_url = drawing_url;
    }

    public void setExtra_info(List<IssueLogExtraInfo> extra_info) {
        this.extra_info = extra_info;
    }

    public void setExtra_info_v2(List<IssueLogExtraInfo> extra_info_v2) {
        this.extra_info_v2 = extra_info_v2;
    }

    public void setExtra_num_1(double extra_num_1) {
        this.extra_num_1 = extra_num_1;
    }

    public void setExtra_num_2(double extra_num_2) {
        this.extra_num_2 = extra_num_2;
    }

    public void setExtra_num_3(double extra_num_3) {
        this.extra_num_3 = extra_num_3;
    }

    public void setExtra_str_1(String extra_str_1) {
        this.extra_str_1 = extra_str_1;
    }

    public void setExtra_str_2(String extra_str_2) {
        this.extra_str_2 = extra_str_2;
    }

    public void setExtra_str_3(String extra_str_3) {
        this.extra_str_3 = extra_str_3;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIssue_grp_id(Long issue_grp_id) {
        this.issue_grp_id = issue_grp_id;
    }

    public void setIssue_name(String issue_name) {
        this.issue_name = issue_name;
    }

    public void setIssue_type(int issue_type) {
        this.issue_type = issue_type;
    }

    public void setIssue_uuid(String issue_uuid) {
        this.issue_uuid = issue_uuid;
    }

    public void setJob_cls_id(Long job_cls_id) {
        this.job_cls_id = job_cls_id;
    }

    /**
     * Stores the caller's list itself, so later edits to it change what getMedia_md5_list and
     * getCompatMediaMd5List see.
     */
    public void setMedia_md5_list(List<MediaMd5> media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public void setMedia_url_list(List<MediaUrl> media_url_list) {
        this.media_url_list = media_url_list;
    }

    public void setPos_x(int pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(int pos_y) {
        this.pos_y = pos_y;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRecord_time(long record_time) {
        this.record_time = record_time;
    }

    public void setRecorder_id(Long recorder_id) {
        this.recorder_id = recorder_id;
    }

    public void setRecorder_name(String recorder_name) {
        this.recorder_name = recorder_name;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Leaves every reference null and every primitive 0, so the Long ids, strings and lists must
     * be null-checked when a record is built this way.
     */
    public CollaborationIssueLog() {
    }

}
