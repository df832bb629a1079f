/*
 * Holds one collaboration issue record as a flat set of mutable fields, read and written through
 * plain getters and setters that neither validate nor derive anything, apart from one accessor
 * that builds an attachment digest list on each call. An instance is built either by the
 * all-fields constructor or by the no-argument constructor followed by setters or reflective field
 * filling. The @SerializedName annotation ties the class to Gson. Attachment digests are kept in
 * two forms, a comma-separated string and a list of MediaMd5, and only getCompatMediaMd5List hands
 * both to MediaMd5Parser. Lists are stored and returned by reference, so callers share them with
 * the object.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import cn.nordalix.bizcore.db.dataobject.common.AreaInfo;
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;
import cn.nordalix.bizcore.db.dataobject.common.MapInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;
import cn.nordalix.bizcore.db.dataobject.common.UserInfo;
import cn.nordalix.bizcore.media.MediaMd5Parser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The class declares neither equals nor hashCode, so two instances with identical field values
 * still compare unequal and hash apart. Deduplicating issues in sets or maps therefore needs an
 * explicit key such as id or uuid.
 */
public class CollaborationIssue {
    /**
     * A primitive long, so a record read without an id gets 0. The zero cannot be told apart from
     * a real id of 0.
     */
    private long id;

    private String lot_uuid;// 任务编号(string32)

    /**
     * Kept separately from id and lot_uuid. Nothing in this class checks its format or keeps it
     * consistent with either of them.
     */
    private String uuid;

    /**
     * Holds whatever text the caller or deserializer supplies. No length or null check is made
     * here.
     */
    private String name;

    // 任务描述(string1024)
    private String desc;

    // 问题分组-所属组id
    private long issue_grp_id;

    // 问题推进分类
    private long job_cls_id;

    // 服务端字段名为 issue_typ
    @SerializedName("issue_typ")
    private int issue_type;

    // 班组ID
    private long group_id;

    // 施工项目id
    private long project_id;

    // 1 整改问题
    // 2 巡检问题
    private int src;

    // 附件md5(逗号分割, 老字段，与media_md5_list合并使用) (string512)
    private String attachment_md5s;

    /**
     * A plain list of strings kept next to media_url_list. Neither list is derived from the other,
     * and setting one leaves the other unchanged.
     */
    private List<String> attachment_urls;

    // 附件MD5
    private List<MediaMd5> media_md5_list;

    // 附件 url
    private List<MediaUrl> media_url_list;

    // 整改人id
    private long manager_id;

    // 整改人名字
    private String manager_name;

    // 整改结果
    private int manage_result;

    // 整改人手机
    private String manager_mobile;

    // 复查人 id ( 多个用逗号分割 ) (string512)
    private String auditor_ids;

    /**
     * Set independently of auditor_ids. Nothing here keeps the UserInfo entries in step with the
     * ids in that string, so code that updates one must update the other itself.
     */
    private List<UserInfo> audit_info;

    // 接收人 id ( 多个用逗号分割 ) (string512)
    private String recipient_ids;

    /**
     * Paired with recipient_ids the same way audit_info is paired with auditor_ids. The two are
     * never synchronised by this class.
     */
    private List<UserInfo> recipient_info;

    // 计划的开始执行时间
    private long plan_start_time;

    // 计划的结束执行时间
    private long plan_end_time;


    /**
     * One of three separate int codes, with state and show_status. No mapping between them exists
     * here, so changing status leaves the other two untouched.
     */
    private int status;

    // 实际的开始执行时间
    private long actual_start_time;

    // 实际的结束执行时间
    private long actual_end_time;

    // 区域信息的id (number)
    private long area_id;

    // 精细化区域的id列表, 格式: area_list = [root_id, ..., parent_id, area_id],(^1,26,286,5072^) (string512)
    private String area_path_and_id;

    /**
     * Stored as given. It is not rebuilt from area_id or area_path_and_id when those change.
     */
    private List<AreaInfo> area_info;

    /**
     * Kept alongside drawing_url. Each is set on its own, and neither is computed from the other.
     */
    private String drawing_md5;

    // 施工图显示
    private String drawing_url;

    // 图纸坐标x
    private int pos_x;

    // 图纸坐标y
    private int pos_y;

    // (形式：最粗的根节点为first_key_word)[a-z_0-9]*e.g. A_B_C，检查领域 (string512)
    private String category_key;

    // 问题关联的巡检项
    private String category_path_and_key;
    /**
     * Uses the same element type as check_item_info but is a distinct list. Replacing one leaves
     * the other as it was.
     */
    private List<CheckItemInfo> category_info;

    private String check_item_keys; // 关联巡检项key, plan_item
    private List<CheckItemInfo> check_item_info;

    // 施工阶段(int) (number)
    private int stage;

    // 优先级(int) (number)
    private int priority;

    // 重要程度(int) (number)
    private int significance;

    /**
     * An int kept apart from priority, significance and level. No ordering between these values is
     * enforced here.
     */
    private int order_of_severity;


    /**
     * Free text, stored as supplied and never interpreted by this class.
     */
    private String manage_party;

    /**
     * A primitive int, so an absent value reads as 0.
     */
    private int num_of_people;

    /**
     * fines and amounts are binary doubles. Summing many of them can carry small rounding errors,
     * so totals shown to users may need rounding.
     */
    private double fines;

    private double amounts;


    /**
     * The three string and three numeric extra slots have no fixed meaning in this class. Each is
     * a separate field that is only copied in and out.
     */
    private String extra_str_1;

    private String extra_str_2;

    private String extra_str_3;

    private double extra_num_1;

    private double extra_num_2;

    private double extra_num_3;

    // issue重要等级的整数值
    private Integer level;

    // issue重要等级对应的name
    private String level_name;

    /**
     * sender_id, sender_name and sender_mobile are three unrelated fields here. Changing the id
     * does not refresh the name or mobile.
     */
    private long sender_id; // 发起人 id

    private String sender_name; // 发起人名字

    private String sender_mobile; // 发起人 手机号

    /**
     * create_at and update_at are primitive longs that default to 0 when missing. delete_at below
     * is boxed, so it alone can be null as well as 0.
     */
    private long create_at;

    private long update_at;

    // 删除时间
    private Long delete_at;

    /**
     * Independent of status and show_status. Each code is set through its own setter with no
     * cross-check.
     */
    private int state;

    private int show_status;

    /**
     * Stored, not computed. It is not recalculated from plan_end_time or actual_end_time when
     * those change.
     */
    private int over_days; // 逾期天数

    // 班组信息
    private String org_name; // 全路径班组名称

    /**
     * Boxed so that a missing tag stays null instead of collapsing into the 0 category listed
     * beside it.
     */
    private Integer is_show; // 作为显示字段，问题的大类标签 0 （重大问题 ） 1 （重点问题 ） 2 （一般问题）

    /**
     * Kept as its own string. It is not derived from category_key or category_path_and_key when
     * those are set.
     */
    private String last_category_key; // 当巡检项为多选的时候，显示最后一个巡检项

    /**
     * Stored as a list of MapInfo references. Entries added through the returned list show up in
     * this object.
     */
    private List<MapInfo> custom_field_info; // 自定义字段

    /**
     * upload_flag, warning_desc and skip_id are plain stored values. No method in this class reads
     * or changes them apart from their own accessors.
     */
    private int upload_flag;
    private List<CollaborationWarnDesc> warning_desc;

    private int skip_id;

    /**
     * Takes every field positionally in declaration order. Neighbouring parameters of the same
     * type, such as plan_start_time and plan_end_time or extra_num_1 to extra_num_3, would swap
     * silently with no compile error if a call site mixed them up. List arguments are kept as the
     * same references, not copied.
     */
    public CollaborationIssue(long id, String lot_uuid, String uuid, String name, String desc, long issue_grp_id, long job_cls_id, int issue_type, long group_id, long project_id, int src, String attachment_md5s, List<String> attachment_urls, List<MediaMd5> media_md5_list, List<MediaUrl> media_url_list, long manager_id, String manager_name, int manage_result, String manager_mobile, String auditor_ids, List<UserInfo> audit_info, String recipient_ids, List<UserInfo> recipient_info, long plan_start_time, long plan_end_time, int status, long actual_start_time, long actual_end_time, long area_id, String area_path_and_id, List<AreaInfo> area_info, String drawing_md5, String drawing_url, int pos_x, int pos_y, String category_key, String category_path_and_key, List<CheckItemInfo> category_info, String check_item_keys, List<CheckItemInfo> check_item_info, int stage, int priority, int significance, int order_of_severity, String manage_party, int num_of_people, double fines, double amounts, String extra_str_1, String extra_str_2, String extra_str_3, double extra_num_1, double extra_num_2, double extra_num_3, Integer level, String level_name, long sender_id, String sender_name, String sender_mobile, long create_at, long update_at, Long delete_at, int state, int show_status, int over_days, String org_name, Integer is_show, String last_category_key, List<MapInfo> custom_field_info, int upload_flag, List<CollaborationWarnDesc> warning_desc, int skip_id) {
        this.id = id;
        this.lot_uuid = lot_uuid;
        this.uuid = uuid;
        this.name = name;
        this.desc = desc;
        this.issue_grp_id = issue_grp_id;
        this.job_cls_id = job_cls_id;
        this.issue_type = issue_type;
        this.group_id = group_id;
        this.project_id = project_id;
        this.src = src;
        this.attachment_md5s = attachment_md5s;
        this.attachment_urls = attachment_urls;
        this.media_md5_list = media_md5_list;
        this.media_url_list = media_url_list;
        this.manager_id = manager_id;
        this.manager_name = manager_name;
        this.manage_result = manage_result;
        this.manager_mobile = manager_mobile;
        this.auditor_ids = auditor_ids;
        this.audit_info = audit_info;
        this.recipient_ids = recipient_ids;
        this.recipient_info = recipient_info;
        this.plan_start_time = plan_start_time;
        this.plan_end_time = plan_end_time;
        this.status = status;
        this.actual_start_time = actual_start_time;
        this.actual_end_time = actual_end_time;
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
        this.priority = priority;
        this.significance = significance;
        this.order_of_severity = order_of_severity;
        this.manage_party = manage_party;
        this.num_of_people = num_of_people;
        this.fines = fines;
        this.amounts = amounts;
        this.extra_str_1 = extra_str_1;
        this.extra_str_2 = extra_str_2;
        this.extra_str_3 = extra_str_3;
        this.extra_num_1 = extra_num_1;
        this.extra_num_2 = extra_num_2;
        this.extra_num_3 = extra_num_3;
        this.level = level;
        this.level_name = level_name;
        this.sender_id = sender_id;
        this.sender_name = sender_name;
        this.sender_mobile = sender_mobile;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.state = state;
        this.show_status = show_status;
        this.over_days = over_days;
        this.org_name = org_name;
        this.is_show = is_show;
        this.last_category_key = last_category_key;
        this.custom_field_info = custom_field_info;
        this.upload_flag = upload_flag;
        this.warning_desc = warning_desc;
        this.skip_id = skip_id;
    }

    public long getActual_end_time() {
        return actual_end_time;
    }

    public long getActual_start_time() {
        return actual_start_time;
    }

    public double getAmounts() {
        return amounts;
    }

    public long getArea_id() {
        return area_id;
    }

    /**
     * Returns the stored reference, which may be null. Changes made to the returned list change
     * this issue's area data.
     */
    public List<AreaInfo> getArea_info() {
        return area_info;
    }

    public String getArea_path_and_id() {
        return area_path_and_id;
    }

    /**
     * Returns the raw legacy comma-separated string exactly as stored, possibly null. It is not
     * combined with media_md5_list here.
     */
    public String getAttachment_md5s() {
        return attachment_md5s;
    }

    /**
     * Returns the same list instance that is stored, so callers can mutate it in place.
     */
    public List<String> getAttachment_urls() {
        return attachment_urls;
    }

    public List<UserInfo> getAudit_info() {
        return audit_info;
    }

    public String getAuditor_ids() {
        return auditor_ids;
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

    /**
     * Builds a fresh result on every call by passing media_md5_list and attachment_md5s to
     * MediaMd5Parser.parseMd5List. Because nothing is cached, a later setMedia_md5_list or
     * setAttachment_md5s is reflected in the next call. How null or empty inputs are handled is
     * left to the parser.
     */
    public List<MediaMd5> getCompatMediaMd5List() {
        return MediaMd5Parser.parseMd5List(media_md5_list, attachment_md5s);
    }

    public long getCreate_at() {
        return create_at;
    }

    public List<MapInfo> getCustom_field_info() {
        return custom_field_info;
    }

    /**
     * May return null. Assigning the result to a primitive long without a null check throws
     * NullPointerException.
     */
    public Long getDelete_at() {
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

    public double getFines() {
        return fines;
    }

    public long getGroup_id() {
        return group_id;
    }

    public long getId() {
        return id;
    }

    /**
     * May return null. Compare with equals or check for null before unboxing.
     */
    public Integer getIs_show() {
        return is_show;
    }

    public long getIssue_grp_id() {
        return issue_grp_id;
    }

    /**
     * Returns the value that Gson maps to the JSON key issue_typ, not issue_type.
     */
    public int getIssue_type() {
        return issue_type;
    }

    public long getJob_cls_id() {
        return job_cls_id;
    }

    public String getLast_category_key() {
        return last_category_key;
    }

    /**
     * May return null, which is a distinct case from level 0.
     */
    public Integer getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getLot_uuid() {
        return lot_uuid;
    }

    public String getManage_party() {
        return manage_party;
    }

    public int getManage_result() {
        return manage_result;
    }

    public long getManager_id() {
        return manager_id;
    }

    public String getManager_mobile() {
        return manager_mobile;
    }

    public String getManager_name() {
        return manager_name;
    }

    /**
     * Returns only the list form of the digests and ignores attachment_md5s. Use
     * getCompatMediaMd5List when both forms must be taken into account.
     */
    public List<MediaMd5> getMedia_md5_list() {
        return media_md5_list;
    }

    public List<MediaUrl> getMedia_url_list() {
        return media_url_list;
    }

    public String getName() {
        return name;
    }

    public int getNum_of_people() {
        return num_of_people;
    }

    public int getOrder_of_severity() {
        return order_of_severity;
    }

    public String getOrg_name() {
        return org_name;
    }

    public int getOver_days() {
        return over_days;
    }

    public long getPlan_end_time() {
        return plan_end_time;
    }

    public long getPlan_start_time() {
        return plan_start_time;
    }

    public int getPos_x() {
        return pos_x;
    }

    public int getPos_y() {
        return pos_y;
    }

    public int getPriority() {
        return priority;
    }

    public long getProject_id() {
        return project_id;
    }

    public String getRecipient_ids() {
        return recipient_ids;
    }

    public List<UserInfo> getRecipient_info() {
        return recipient_info;
    }

    public long getSender_id() {
        return sender_id;
    }

    public String getSender_mobile() {
        return sender_mobile;
    }

    public String getSender_name() {
        return sender_name;
    }

    public int getShow_status() {
        return show_status;
    }

    public int getSignificance() {
        return significance;
    }

    /**
     * Plain read of the stored int. Nothing in this class uses the value.
     */
    public int getSkip_id() {
        return skip_id;
    }

    public int getSrc() {
        return src;
    }

    public int getStage() {
        return stage;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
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

    /**
     * Returns the stored list reference, which is null on an instance built with the no-argument
     * constructor until it is set.
     */
    public List<CollaborationWarnDesc> getWarning_desc() {
        return warning_desc;
    }

    public void setActual_end_time(long actual_end_time) {
        this.actual_end_time = actual_end_time;
    }

    public void setActual_start_time(long actual_start_time) {
        this.actual_start_time = actual_start_time;
    }

    public void setAmounts(double amounts) {
        this.amounts = amounts;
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

    /**
     * Changes what the next getCompatMediaMd5List call passes to the parser. media_md5_list is
     * left as it was.
     */
    public void setAttachment_md5s(String attachment_md5s) {
        this.attachment_md5s = attachment_md5s;
    }

    public void setAttachment_urls(List<String> attachment_urls) {
        this.attachment_urls = attachment_urls;
    }

    public void setAudit_info(List<UserInfo> audit_info) {
        this.audit_info = audit_info;
    }

    public void setAuditor_ids(String auditor_ids) {
        this.auditor_ids = auditor_ids;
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

    /**
     * Accepts null, so a previously set deletion time can be cleared.
     */
    public void setDelete_at(Long delete_at) {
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

    public void setFines(double fines) {
        this.fines = fines;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Accepts null. The same holds for setLevel, so both fields can return to an unset state.
     */
    public void setIs_show(Integer is_show) {
        this.is_show = is_show;
    }

    public void setIssue_grp_id(long issue_grp_id) {
        this.issue_grp_id = issue_grp_id;
    }

    public void setIssue_type(int issue_type) {
        this.issue_type = issue_type;
    }

    public void setJob_cls_id(long job_cls_id) {
        this.job_cls_id = job_cls_id;
    }

    public void setLast_category_key(String last_category_key) {
        this.last_category_key = last_category_key;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setLot_uuid(String lot_uuid) {
        this.lot_uuid = lot_uuid;
    }

    public void setManage_party(String manage_party) {
        this.manage_party = manage_party;
    }

    public void setManage_result(int manage_result) {
        this.manage_result = manage_result;
    }

    public void setManager_id(long manager_id) {
        this.manager_id = manager_id;
    }

    public void setManager_mobile(String manager_mobile) {
        this.manager_mobile = manager_mobile;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    /**
     * Stores the given reference without copying it. Later changes to that list by the caller are
     * visible here and in getCompatMediaMd5List.
     */
    public void setMedia_md5_list(List<MediaMd5> media_md5_list) {
        this.media_md5_list = media_md5_list;
    }

    public void setMedia_url_list(List<MediaUrl> media_url_list) {
        this.media_url_list = media_url_list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum_of_people(int num_of_people) {
        this.num_of_people = num_of_people;
    }

    public void setOrder_of_severity(int order_of_severity) {
        this.order_of_severity = order_of_severity;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setOver_days(int over_days) {
        this.over_days = over_days;
    }

    public void setPlan_end_time(long plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public void setPlan_start_time(long plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setPos_x(int pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(int pos_y) {
        this.pos_y = pos_y;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public void setRecipient_ids(String recipient_ids) {
        this.recipient_ids = recipient_ids;
    }

    public void setRecipient_info(List<UserInfo> recipient_info) {
        this.recipient_info = recipient_info;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_mobile(String sender_mobile) {
        this.sender_mobile = sender_mobile;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public void setSignificance(int significance) {
        this.significance = significance;
    }

    public void setSkip_id(int skip_id) {
        this.skip_id = skip_id;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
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
     * Stores the reference as given. Passing null leaves getWarning_desc returning null.
     */
    public void setWarning_desc(List<CollaborationWarnDesc> warning_desc) {
        this.warning_desc = warning_desc;
    }

    /**
     * Lets reflective mappers such as Gson create an instance and then fill fields directly. Every
     * primitive starts at 0, and every object field, including the lists and the boxed level,
     * is_show and delete_at, starts at null.
     */
    public CollaborationIssue() {
        /* no-op */
    }
}
