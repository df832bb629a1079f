/*
 * Holds one issue record as plain mutable fields, each with one getter and one setter. It is
 * filled either all at once through the positional constructor or field by field after the
 * no-argument one. No method checks, converts or links any value, and several facts are kept
 * twice, as an id or string and as a list of objects, with nothing here keeping the two forms in
 * step. Boxed Long fields start as null, while int fields start at 0 and the boolean at false, so
 * an unset int can't be told from a real 0.
 */
package cn.nordalix.bizcore.db.dataobject.assessment;

import cn.nordalix.bizcore.db.dataobject.common.AreaInfo;
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl;
import cn.nordalix.bizcore.db.dataobject.common.UserInfo;

import java.util.List;

public class AssessmentIssue {

    /**
     * Boxed, so it stays null until a value is assigned; the uuid below is a separate identifier,
     * and no link between the two is made here.
     */
    private Long id;
    private String uuid;
    private Long project_id;
    private String task_uuid;
    /**
     * round, src, typ and the other int fields default to 0 under the no-argument constructor, and
     * their setters accept any int without a range check.
     */
    private int round;
    private Long check_area_id;
    private Long root_category_id;
    /**
     * desc and advice are free strings; null and empty values are both stored exactly as given.
     */
    private String desc;
    private String advice;
    private int src;
    private int typ;
    /**
     * The MD5 values are one string while the URLs are a list; this class never splits, joins or
     * compares them, so changing one leaves the other as it was.
     */
    private String attachment_md5s;
    private List<String> attachment_urls;
    private String audio_md5s;
    private List<String> audio_urls;
    /**
     * A second, structured form of the media beside the attachment and audio fields above; both
     * forms are stored side by side and neither is derived from the other here.
     */
    private List<MediaMd5> media_md5_list;
    private List<MediaUrl> media_url_list;
    /**
     * The area appears three ways, as an id, a path string and a list of AreaInfo, besides
     * check_area_id; setting one leaves the others as they were.
     */
    private Long area_id;
    private String area_path_and_id;
    private List<AreaInfo> area_info;
    /**
     * The drawing's MD5 and URL are held apart, the same split as the attachments but as two
     * single strings rather than a string and a list.
     */
    private String drawing_md5;
    private String drawing_url;
    /**
     * Plain ints with no unit or range given in this class; both are 0 until set, which can't be
     * told apart from a set 0.
     */
    private int pos_x;
    private int pos_y;
    private String check_item_key;
    private String check_item_name;
    /**
     * Like the area, the category is held both as a path string and as a list of CheckItemInfo,
     * alongside the separate root_category_id; nothing here keeps them consistent.
     */
    private String category_path;
    private List<CheckItemInfo> category_info;
    /**
     * Like every int here, no range is enforced, so any int, including a negative one, can be
     * stored.
     */
    private int order_of_severity;
    /**
     * Each person is stored as an id with a name beside it; a setter changes only its own half, so
     * updating an id without the name leaves the old name in place.
     */
    private Long head_repairer_id;
    private String head_repairer_name;
    /**
     * Repairers and recipients are each held as an id string and as a list of UserInfo; the
     * string's format isn't parsed here.
     */
    private String repairer_ids;
    private List<UserInfo> repairer_info;
    private String recipient_ids;
    private List<UserInfo> recipient_info;
    /**
     * Time fields are boxed Long and may be null, so unboxing an unset one into a long throws a
     * NullPointerException.
     */
    private Long plan_begin_on;
    private Long plan_end_on;
    private Long actual_repairer_id;
    private String actual_repairer_name;
    private Long actual_begin_time;
    private Long actual_end_time;
    private int repair_result;
    private Long auditor_id;
    private String auditor_name;
    private int audit_result;
    private Long audit_time;
    /**
     * status, like repair_result and audit_result, is a bare int with no named constants in this
     * class, so its meaning rests on the code that sets it.
     */
    private int status;
    private Long sender_id;
    private String sender_name;
    private Long operator_id;
    private String operator_name;
    private String repair_desc;
    /**
     * The repair's own attachments use the same string-plus-list split as the issue's attachments
     * above, with no link between the two sets.
     */
    private String repair_attachment_md5s;
    private List<String> repair_attachment_urls;
    private Long create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * Primitive boolean, so it is false after the no-argument constructor.
     */
    private boolean upload_flag;

    /**
     * Takes every field in declaration order and stores each as given, list references included;
     * many neighbouring parameters share a type (Long, String, int), so swapping two arguments
     * still compiles and silently fills the wrong fields.
     */
    public AssessmentIssue(Long id, String uuid, Long project_id, String task_uuid, int round, Long check_area_id, Long root_category_id, String desc, String advice, int src, int typ, String attachment_md5s, List<String> attachment_urls, String audio_md5s, List<String> audio_urls, List<MediaMd5> media_md5_list, List<MediaUrl> media_url_list, Long area_id, String area_path_and_id, List<AreaInfo> area_info, String drawing_md5, String drawing_url, int pos_x, int pos_y, String check_item_key, String check_item_name, String category_path, List<CheckItemInfo> category_info, int order_of_severity, Long head_repairer_id, String head_repairer_name, String repairer_ids, List<UserInfo> repairer_info, String recipient_ids, List<UserInfo> recipient_info, Long plan_begin_on, Long plan_end_on, Long actual_repairer_id, String actual_repairer_name, Long actual_begin_time, Long actual_end_time, int repair_result, Long auditor_id, String auditor_name, int audit_result, Long audit_time, int status, Long sender_id, String sender_name, Long operator_id, String operator_name, String repair_desc, String repair_attachment_md5s, List<String> repair_attachment_urls, Long create_at, Long update_at, Long delete_at, boolean upload_flag) {
        this.id = id;
        this.uuid = uuid;
        this.project_id = project_id;
        this.task_uuid = task_uuid;
        this.round = round;
        this.check_area_id = check_area_id;
        this.root_category_id = root_category_id;
        this.desc = desc;
        this.advice = advice;
        this.src = src;
        this.typ = typ;
        this.attachment_md5s = attachment_md5s;
        this.attachment_urls = attachment_urls;
        this.audio_md5s = audio_md5s;
        this.audio_urls = audio_urls;
        this.media_md5_list = media_md5_list;
        this.media_url_list = media_url_list;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.area_info = area_info;
        this.drawing_md5 = drawing_md5;
        this.drawing_url = drawing_url;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.check_item_key = check_item_key;
        this.check_item_name = check_item_name;
        this.category_path = category_path;
        this.category_info = category_info;
        this.order_of_severity = order_of_severity;
        this.head_repairer_id = head_repairer_id;
        this.head_repairer_name = head_repairer_name;
        this.repairer_ids = repairer_ids;
        this.repairer_info = repairer_info;
        this.recipient_ids = recipient_ids;
        this.recipient_info = recipient_info;
        this.plan_begin_on = plan_begin_on;
        this.plan_end_on = plan_end_on;
        this.actual_repairer_id = actual_repairer_id;
        this.actual_repairer_name = actual_repairer_name;
        this.actual_begin_time = actual_begin_time;
        this.actual_end_time = actual_end_time;
        this.repair_result = repair_result;
        this.auditor_id = auditor_id;
        this.auditor_name = auditor_name;
        this.audit_result = audit_result;
        this.audit_time = audit_time;
        this.status = status;
        this.sender_id = sender_id;
        this.sender_name = sender_name;
        this.operator_id = operator_id;
        this.operator_name = operator_name;
        this.repair_desc = repair_desc;
        this.repair_attachment_md5s = repair_attachment_md5s;
        this.repair_attachment_urls = repair_attachment_urls;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
    }

    /**
     * Leaves every field at its Java default: null for objects and boxed numbers, 0 and false for
     * primitives.
     */
    public AssessmentIssue() {
    }

    /**
     * Returns the boxed id, which is null for an object built with the no-argument constructor
     * until setId is called.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * May be null after the no-argument constructor; nothing here generates a uuid.
     */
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

    public String getAdvice() {
        return this.advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public int getSrc() {
        return this.src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getTyp() {
        return this.typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public String getAttachment_md5s() {
        return this.attachment_md5s;
    }

    public void setAttachment_md5s(String attachment_md5s) {
        this.attachment_md5s = attachment_md5s;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object; every list
     * getter here behaves the same way.
     */
    public List<String> getAttachment_urls() {
        return this.attachment_urls;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getAttachment_urls.
     */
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

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path_and_id() {
        return this.area_path_and_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public List<AreaInfo> getArea_info() {
        return this.area_info;
    }

    public void setArea_info(List<AreaInfo> area_info) {
        this.area_info = area_info;
    }

    public String getDrawing_md5() {
        return this.drawing_md5;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public String getDrawing_url() {
        return this.drawing_url;
    }

    public void setDrawing_url(String drawing_url) {
        this.drawing_url = drawing_url;
    }

    /**
     * Returns 0 both when the position was never set and when it was set to 0.
     */
    public int getPos_x() {
        return this.pos_x;
    }

    public void setPos_x(int pos_x) {
        this.pos_x = pos_x;
    }

    public int getPos_y() {
        return this.pos_y;
    }

    public void setPos_y(int pos_y) {
        this.pos_y = pos_y;
    }

    public String getCheck_item_key() {
        return this.check_item_key;
    }

    public void setCheck_item_key(String check_item_key) {
        this.check_item_key = check_item_key;
    }

    public String getCheck_item_name() {
        return this.check_item_name;
    }

    public void setCheck_item_name(String check_item_name) {
        this.check_item_name = check_item_name;
    }

    public String getCategory_path() {
        return this.category_path;
    }

    public void setCategory_path(String category_path) {
        this.category_path = category_path;
    }

    /**
     * Returns the held list, which is null rather than empty when it was never set.
     */
    public List<CheckItemInfo> getCategory_info() {
        return this.category_info;
    }

    public void setCategory_info(List<CheckItemInfo> category_info) {
        this.category_info = category_info;
    }

    public int getOrder_of_severity() {
        return this.order_of_severity;
    }

    public void setOrder_of_severity(int order_of_severity) {
        this.order_of_severity = order_of_severity;
    }

    /**
     * Returns null when no head repairer id was set; head_repairer_name is read separately and may
     * not match it.
     */
    public Long getHead_repairer_id() {
        return this.head_repairer_id;
    }

    public void setHead_repairer_id(Long head_repairer_id) {
        this.head_repairer_id = head_repairer_id;
    }

    public String getHead_repairer_name() {
        return this.head_repairer_name;
    }

    public void setHead_repairer_name(String head_repairer_name) {
        this.head_repairer_name = head_repairer_name;
    }

    public String getRepairer_ids() {
        return this.repairer_ids;
    }

    public void setRepairer_ids(String repairer_ids) {
        this.repairer_ids = repairer_ids;
    }

    public List<UserInfo> getRepairer_info() {
        return this.repairer_info;
    }

    public void setRepairer_info(List<UserInfo> repairer_info) {
        this.repairer_info = repairer_info;
    }

    public String getRecipient_ids() {
        return this.recipient_ids;
    }

    public void setRecipient_ids(String recipient_ids) {
        this.recipient_ids = recipient_ids;
    }

    public List<UserInfo> getRecipient_info() {
        return this.recipient_info;
    }

    public void setRecipient_info(List<UserInfo> recipient_info) {
        this.recipient_info = recipient_info;
    }

    /**
     * May be null, so comparing plan_begin_on with plan_end_on needs a null check on both first.
     */
    public Long getPlan_begin_on() {
        return this.plan_begin_on;
    }

    public void setPlan_begin_on(Long plan_begin_on) {
        this.plan_begin_on = plan_begin_on;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public Long getActual_repairer_id() {
        return this.actual_repairer_id;
    }

    public void setActual_repairer_id(Long actual_repairer_id) {
        this.actual_repairer_id = actual_repairer_id;
    }

    public String getActual_repairer_name() {
        return this.actual_repairer_name;
    }

    public void setActual_repairer_name(String actual_repairer_name) {
        this.actual_repairer_name = actual_repairer_name;
    }

    public Long getActual_begin_time() {
        return this.actual_begin_time;
    }

    public void setActual_begin_time(Long actual_begin_time) {
        this.actual_begin_time = actual_begin_time;
    }

    public Long getActual_end_time() {
        return this.actual_end_time;
    }

    public void setActual_end_time(Long actual_end_time) {
        this.actual_end_time = actual_end_time;
    }

    /**
     * Returns 0 both before any result is set and when 0 was set.
     */
    public int getRepair_result() {
        return this.repair_result;
    }

    public void setRepair_result(int repair_result) {
        this.repair_result = repair_result;
    }

    public Long getAuditor_id() {
        return this.auditor_id;
    }

    public void setAuditor_id(Long auditor_id) {
        this.auditor_id = auditor_id;
    }

    public String getAuditor_name() {
        return this.auditor_name;
    }

    public void setAuditor_name(String auditor_name) {
        this.auditor_name = auditor_name;
    }

    public int getAudit_result() {
        return this.audit_result;
    }

    public void setAudit_result(int audit_result) {
        this.audit_result = audit_result;
    }

    public Long getAudit_time() {
        return this.audit_time;
    }

    public void setAudit_time(Long audit_time) {
        this.audit_time = audit_time;
    }

    /**
     * Returns the raw int; no method here moves status from one value to another or checks which
     * moves are allowed.
     */
    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public Long getOperator_id() {
        return this.operator_id;
    }

    public void setOperator_id(Long operator_id) {
        this.operator_id = operator_id;
    }

    public String getOperator_name() {
        return this.operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getRepair_desc() {
        return this.repair_desc;
    }

    public void setRepair_desc(String repair_desc) {
        this.repair_desc = repair_desc;
    }

    /**
     * Returns the single MD5 string for the repair attachments; its list counterpart is read
     * through getRepair_attachment_urls.
     */
    public String getRepair_attachment_md5s() {
        return this.repair_attachment_md5s;
    }

    public void setRepair_attachment_md5s(String repair_attachment_md5s) {
        this.repair_attachment_md5s = repair_attachment_md5s;
    }

    public List<String> getRepair_attachment_urls() {
        return this.repair_attachment_urls;
    }

    public void setRepair_attachment_urls(List<String> repair_attachment_urls) {
        this.repair_attachment_urls = repair_attachment_urls;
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

    /**
     * No other setter touches update_at, so it changes only when a caller sets it here or through
     * the full constructor.
     */
    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    /**
     * A non-null delete_at is only stored; no method here filters or hides the record because of
     * it.
     */
    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    /**
     * Returns the primitive value, never null, unlike the boxed Long getters around it.
     */
    public boolean getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(boolean upload_flag) {
        this.upload_flag = upload_flag;
    }
}
